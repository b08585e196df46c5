package com.melmelor.utils;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Crea un log divido en N partes de longitud M
 * L = N*M
 */
public class LogManager {

    /**
     * Stores the 1-based index of the part currently being written.
     */
    private final static String SHARED_PREFERENCE_FILE_ACTUAL = "LogManagerFileActual"; // Nombre en el SharedPreferences
    private final static String FILE_NAME = "log"; // Nombre del fichero
    private final static String FILE_EXT = ".txt"; // Extensión del fichero
    private final static int DEFAULT_NUM_FILES = 1; // Número de fichero
    private final static int DEFAULT_MAX_SIZE = 5000; // tamaño máximo

    private static LogManager mInstance = null;

    private int mNumFiles = DEFAULT_NUM_FILES;
    private int mMaxSize = DEFAULT_MAX_SIZE;
    private String mFolder;
    private boolean mShowTime = true;

    // Instancia única (el constructor es privado)
    public static LogManager getInstance() {
        if (mInstance == null) {
            mInstance = new LogManager();
        }
        return mInstance;
    }

    /**
     * These values override the DEFAULT_ constants: 4 parts, a limit of 800000, no timestamp, and
     * the folder "/MelmeLor/".
     */
    private LogManager() {
        // Parámetros por defecto

        setNumFiles(4);
        setMaxSize(800000);
        setShowTime(false);
        setFolder("/MelmeLor/");
    }

    public int getNumFiles() {
        return mNumFiles;
    }

    /**
     * The count sets both the part size and the wrap point. Parts above a lowered count are no
     * longer removed by cleanLog.
     */
    public void setNumFiles(int numFiles) {
        this.mNumFiles = numFiles;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }

    public String getFolder() {
        return mFolder;
    }

    /**
     * @param folder Empezar con "/"
     */
    public void setFolder(String folder) {
        // The folder is appended directly to the external storage path, so it must start with "/".
        this.mFolder = folder;
    }

    public boolean isShowTime() {
        return mShowTime;
    }

    public void setShowTime(boolean showTime) {
        mShowTime = showTime;
    }

    /**
     * Añade al log la cadena que se le pase.
     */
    public boolean writeInLog(Context ctx, String cadena) {
        boolean result = false;
        // Returns null when storage is not mounted, the file cannot be created or ctx is null. In
        // those cases writeInLog returns false.
        final File file = getFileReadyToWrite(ctx);
        if (file != null) {
            FileWriter out = null;
            try {
                // Opens in append mode, with one open and close per line.
                out = new FileWriter(file, true);
                if (isShowTime()) {
                    out.write(getTime() + " ");
                }
                out.write(cadena);
                out.write("\n");
                out.close();
                result = true;
            } catch (IOException e) {
                result = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignorado
                    }
                }
            }
        }
        return result;
    }

    /**
     * Borra Informacion del LOG
     */
    public void cleanLog(Context ctx) {
        // Parts are numbered 1..mNumFiles. Resetting the index to 1 makes the next write start in
        // log1.txt.
        for (int i = 1; i <= this.mNumFiles; i++) {
            deleteFile(getNameFile(i));
        }
        setNumActualFile(ctx, 1);
    }

    /**
     * Borra el fichero con el nombre que le pasemos
     */
    private void deleteFile(String filename) {
        if (filename != null && checkExternalStorage()) {
            File file = getFile(filename);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    private String getNameFile(int numFile) {
        String result = FILE_NAME;
        result += String.valueOf(numFile);
        result += FILE_EXT;
        return result;
    }

    /**
     * Comprueba si se puede escribir en la tarjeta externa
     */
    private static boolean checkExternalStorage() {
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Puede leer y escribir
            mExternalStorageAvailable = true;
        } else {
            // No puede escribir ni leer
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * Devuelve el fichero con el nombre que le pasemos
     */
    private File getFile(String nameFile) {
        File result = null;
        // Creates the folder and an empty file when they are missing. Returns null if storage is
        // not mounted or creation fails.
        if (nameFile != null && checkExternalStorage()) {
            if (this.mFolder != null) {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + this.mFolder);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                result = new File(dir, nameFile);
            } else {
                result = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + nameFile);
            }
            if (!result.exists()) {
                try {
                    result.createNewFile();
                } catch (IOException e) {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Devuelve el fichero listo para escribir.
     * (si el actual se ha llenado nuestro método nos devolverá un fichero vacío)
     */
    private File getFileReadyToWrite(Context ctx) {
        int numFile = getNumActualFile(ctx);
        File result = null;
        // numFile is -1 only when ctx is null.
        if (numFile > 0) {
            result = getFile(getNameFile(numFile));
            // Si el fichero existe
            if (result != null && result.exists()) {

                // Si ha acabado la parte del fichero
                if (((result.length() / 1024)) > getMaxSizePart()) {

                    // Obtiene el numero del siguiente fichero
                    numFile = getNumNextFilePart(numFile);

                    // Obtiene el nombre del siguiente fichero
                    String nameSiguiente = getNameFile(numFile);

                    // Borra el fichero
                    deleteFile(nameSiguiente);
                    // The next part is deleted and recreated empty, so the oldest part is
                    // overwritten. The size check runs before writing, so a part can go over the
                    // limit by one line.
                    result = getFile(nameSiguiente);
                    // The index is saved only when the new file exists. Otherwise null is returned
                    // and the index is unchanged.
                    if (result != null) {
                        // Establece el nuevo fichero como el actual
                        setNumActualFile(ctx, numFile);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Devuelve el tamaño máximo de cada fichero de una parte
     */
    private int getMaxSizePart() {
        // The result is compared with length/1024, so the unit is KiB. With the defaults, 800000 /
        // 4 = 200000, and a part rolls over once it exceeds 200000 KiB. mNumFiles must be greater
        // than 0.
        return mMaxSize / mNumFiles;
    }

    // ********************************************************** //
    // ****************** Número fichero actual ******************* //
    // ********************************************************** //

    private int getNumActualFile(Context ctx) {
        int result = -1;
        if (ctx != null) {
            // Defaults to 1 when nothing is stored, so the first write goes to log1.txt.
            result = PreferenceManager.getDefaultSharedPreferences(ctx)
                    .getInt(SHARED_PREFERENCE_FILE_ACTUAL, DEFAULT_NUM_FILES);
        }
        return result;
    }

    private void setNumActualFile(Context ctx, int numFile) {
        if (ctx != null) {
            PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                    .putInt(SHARED_PREFERENCE_FILE_ACTUAL, numFile).commit();
        }
    }

    // ********************************************************** //
    // ************** Gestión del número de ficheros ************** //
    // ********************************************************** //


    /**
     * Devuelve el número del siguiente fichero de la secuencia
     */
    private int getNumNextFilePart(int currentNumPart) {
        int result = 1;
        // Wraps back to 1: with 4 parts, 2 goes to 3 and 4 goes to 1. A stored index above a
        // lowered count also wraps to 1.
        if (currentNumPart < this.mNumFiles) {
            result = currentNumPart;
            result++;
        }
        return result;
    }

    private static String getTime() {
        Calendar c = Calendar.getInstance();
        Date time = c.getTime();
        // kk runs from 1 to 24, and SSS adds milliseconds.
        SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy - kk:mm:ss:SSS");
        return "[" + d.format(time) + "]";
    }
}
