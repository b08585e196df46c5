package androidmads.library.qrgenearator;

/*
 * Stand-in for androidmads.library.qrgenearator.QRGEncoder of the QRGenerator library
 * (androidmads), which is not served to this build. It keeps what the app calls: the
 * constructor with the text, an unused bundle, the content type and the side in pixels, and
 * encodeAsBitmap, which draws the QR code of the text with ZXing core (in the build) as a
 * square black-on-white bitmap. Only the plain text type ("TEXT_TYPE") is supported.
 */

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRGEncoder {

    private static final String TEXT_TYPE = "TEXT_TYPE";

    private final String contents;
    private final int dimension;

    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        if (!TEXT_TYPE.equals(type)) {
            throw new IllegalArgumentException("Unsupported QR content type: " + type);
        }
        this.contents = data;
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        if (contents == null || contents.isEmpty()) {
            throw new WriterException("Nothing to encode");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
