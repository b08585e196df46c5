/*
 * Holds date and image helpers, plus a process-wide companion field for the profile picture
 * string.
 */
package com.melmelor.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat

class Shared {
    companion object {
        public var photo: String? = null //Variable for saved profile pic as string
    }
    /**
     * Removes all whitespace, appends a fixed 01:00:00 time, and parses the result as MM/dd/yyyy
     * in the device's default time zone. Input that does not match throws ParseException. Dividing
     * by 1000 returns whole epoch seconds.
     */
    fun convertToEpoch(dateString: String): Long {
        var input = dateString
        input = input.replace("\\s".toRegex(), "")
        input += " 01:00:00"

        val sdf = SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
        val date = sdf.parse(input)
        return date.getTime() / 1000
    }

    fun convertBitmapToBase64(bitmap: Bitmap): String? {

        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        var byteArray = byteArrayOutputStream.toByteArray()

        // Base64.DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public fun getCapturedImage(selectedPhotoUri: Uri, contentResolver: ContentResolver): Bitmap? {

        var bitmap: Bitmap? = null

        // ImageDecoder is available from API 28, and the two branches together cover every SDK
        // level.
        if (Build.VERSION.SDK_INT < 28) {
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver,
                selectedPhotoUri)

        } else if (Build.VERSION.SDK_INT >= 28){
            val source = ImageDecoder.createSource(contentResolver, selectedPhotoUri)
            bitmap = ImageDecoder.decodeBitmap(source)
        }

        return bitmap
    }
}
