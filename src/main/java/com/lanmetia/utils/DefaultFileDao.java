/*
 * Implements IFileDao over two storage kinds chosen per call by StoreType. With App, uri is a file
 * name in the app's private files area, opened through Context; with SDCard, uri is a filesystem
 * path on external storage. The read, write and size methods check that external storage is
 * mounted before SDCard access. Except readByte, which returns null on read errors, these methods
 * wrap any exception in RuntimeException. The only state is the Context given to the constructor;
 * readByte builds on readInputStream and toByteArray, and the SDCard writes go through createFile
 * before opening the file.
 */
package com.lanmetia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class DefaultFileDao implements IFileDao {
    /**
     * Required; used for private file access, the external files directory and toasts.
     */
    private Context context;

    public DefaultFileDao(Context context) {
        if (context == null)
            throw new NullPointerException("context == null");
        this.context = context;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and decodes it with the platform
     * default charset via ByteArrayOutputStream.toString.
     */
    @Override
    public String readString(StoreType type, String uri) {
        if (type == null || uri == null)
            throw new NullPointerException("type == null || uri == null");
        try {

            InputStream is = null;
            switch (type) {
                case App:
                    is = context.openFileInput(uri);
                    break;
                case SDCard:
                    if (!isExistSDCard())
                        throw new RuntimeException("SD卡不存在");
                    is = new FileInputStream(uri);
                    break;

                default:
                    break;
            }
            byte[] bs = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // read returns -1 at end of stream, which ends the loop.
            while ((len = is.read(bs)) > 0) {
                bos.write(bs, 0, len);
            }
            is.close();
            return bos.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns an open stream that the caller must close; a missing file surfaces as a
     * RuntimeException wrapping FileNotFoundException.
     */
    @Override
    public InputStream readInputStream(StoreType type, String uri) {
        if (type == null || uri == null)
            throw new NullPointerException("type == null || uri == null");
        try {
            switch (type) {
                case App:
                    return context.openFileInput(uri);

                case SDCard:
                    if (!isExistSDCard())
                        throw new RuntimeException("SD卡不存在");
                    return new FileInputStream(uri);

                default:
                    return null;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Drains the stream in 4096-byte chunks until read returns -1, then closes it, so the caller
     * can't reuse it afterwards.
     */
    private byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (true) {
            int len = is.read(buf);
            if (-1 == len)
                break;
            bos.write(buf, 0, len);
        }
        is.close();
        return bos.toByteArray();
    }

    /**
     * MODE_PRIVATE replaces an existing App file; for SDCard, createFile makes the file if absent
     * and FileOutputStream truncates it. Text is encoded with the platform default charset.
     */
    @Override
    public void writeString(StoreType type, String uri, String text) {
        if (type == null || uri == null || text == null)
            throw new NullPointerException("type == null || uri == null || text == null");
        try {
            OutputStream os = null;
            switch (type) {
                case App:
                    os = context.openFileOutput(uri, Context.MODE_PRIVATE);
                    break;
                case SDCard:
                    if (!isExistSDCard())
                        throw new RuntimeException("SD卡不存在");
                    os = new FileOutputStream(createFile(uri));
                    break;

                default:
                    break;
            }
            PrintStream ps = new PrintStream(os);
            ps.print(text);
            // Closing the PrintStream also flushes and closes os.
            ps.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the input in 1024-byte chunks, flushing each one, and reports progress when
     * writeProgressBar is given; the input stream is left open.
     */
    @Override
    public void writeInputStream(StoreType type, String uri, InputStream is, WriteProgressBar writeProgressBar) {
        if (type == null || uri == null || is == null)
            throw new NullPointerException("type == null || uri == null || is == null");
        try {
            OutputStream os = null;
            switch (type) {
                case App:
                    os = context.openFileOutput(uri, Context.MODE_PRIVATE);
                    break;
                case SDCard:
                    if (!isExistSDCard())
                        throw new RuntimeException("SD卡不存在");
                    os = new FileOutputStream(createFile(uri));
                    break;

                default:
                    break;
            }
            // A preset total is kept; otherwise is.available() becomes the total, which for a file
            // stream is the bytes left to read.
            if (writeProgressBar != null && writeProgressBar.getTotal() == 0)
                writeProgressBar.setTotal(is.available());
            byte[] bs = new byte[1024];
            int len = 0;
            int seek = 0;
            while ((len = is.read(bs)) > 0) {
                os.write(bs, 0, len);
                os.flush();
                if (writeProgressBar != null) {
                    // seek is the running byte count: chunks of 1024, 1024 and 952 against a total
                    // of 3000 report 1024, 2048 and 3000, each only if isSendProgress agrees.
                    seek += len;
                    // Errors from the progress callbacks are ignored, so they can't stop the copy.
                    try {
                        if (writeProgressBar.isSendProgress(writeProgressBar.getTotal(), seek))
                            writeProgressBar.write(writeProgressBar.getTotal(), seek);
                    } catch (Exception e) {
                    }
                }
            }
            os.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount gives false.
     */
    @Override
    public boolean isExistSDCard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prefers the app-specific external files directory; when that is null or throws, it falls
     * back to getSDPath, which may return null.
     */
    @Override
    public String getRootPath() {
        try {
            // getExternalFilesDir exists from API level 8 (FROYO).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                File dirPath = context.getExternalFilesDir(null);
                if (dirPath == null)
                    return getSDPath();
                return dirPath.getAbsolutePath();
            }
            return getSDPath();

        } catch (Exception e) {
            return getSDPath();
        }
    }

    /**
     * Returns the canonical external storage root, or null after showing a short toast when
     * storage isn't mounted; the toast needs a thread with a Looper.
     */
    public String getSDPath() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {// 如果SD卡存在，则获取路径
            try {
                sdDir = Environment.getExternalStorageDirectory().getCanonicalPath();// 获取根目录
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            Toast.makeText(context, "外部存储不可用", Toast.LENGTH_SHORT).show();
        }
        return sdDir;
    }

    /**
     * For App, existence is tested by opening and closing the file, with FileNotFoundException
     * counted as absent; SDCard uses File.exists without checking the mount.
     */
    @Override
    public boolean isExistFile(StoreType type, String uri) {
        if (type == null || uri == null)
            throw new NullPointerException("type == null || uri == null");
        switch (type) {
            case App:
                try {
                    context.openFileInput(uri).close();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            case SDCard:
                return new File(uri).exists();

            default:
                return false;
        }
    }

    /**
     * Throws when nothing was deleted, including when the file didn't exist.
     */
    @Override
    public void delFile(StoreType type, String uri) {
        if (type == null || uri == null)
            throw new NullPointerException("type == null || uri == null");
        boolean deleted = false;
        switch (type) {
            case App:
                deleted = context.deleteFile(uri);
                break;
            case SDCard:
                deleted = new File(uri).delete();
                break;

            default:
                break;
        }
        if (!deleted)
            throw new RuntimeException("del exception");
    }


    /**
     * createNewFile does nothing if the file already exists; missing parent directories make it
     * throw, wrapped in RuntimeException, so nested paths need createPath first.
     */
    private File createFile(String uri) {
        File file = new File(uri);
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * mkdir creates only the last path element and its result is ignored; use createPath when
     * parents may be missing.
     */
    @Override
    public void createDir(String uri) {
        if (uri == null)
            throw new NullPointerException("uri == null");
        new File(uri).mkdir();
    }

    @Override
    public void createPath(String uri) {
        if (uri == null)
            throw new NullPointerException("uri == null");
        File dir = new File(uri);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Always writes lossless PNG, so the quality value of 100 has no effect; App files are
     * replaced as in writeString.
     */
    @Override
    public void writeBitmap(StoreType type, String uri, Bitmap bitmap) {
        if (type == null || uri == null || bitmap == null)
            throw new NullPointerException("type == null || uri == null || bitmap == null");
        try {
            OutputStream os = null;
            switch (type) {
                case App:
                    os = context.openFileOutput(uri, Context.MODE_PRIVATE);
                    break;
                case SDCard:
                    if (!isExistSDCard())
                        throw new RuntimeException("SD卡不存在");
                    os = new FileOutputStream(createFile(uri));
                    break;

                default:
                    break;
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The size comes from available() on a freshly opened stream, which for a file is its length
     * as an int.
     */
    @Override
    public int getFileSize(StoreType type, String uri) {
        if (type == null || uri == null)
            throw new NullPointerException("type == null || uri == null");
        try {
            switch (type) {
                case App:
                    return available(context.openFileInput(uri));

                case SDCard:
                    if (!isExistSDCard())
                        throw new RuntimeException("SD卡不存在");
                    return available(new FileInputStream(uri));

                default:
                    return 0;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private int available(InputStream is) throws IOException {
        int size = is.available();
        is.close();
        return size;
    }

    /**
     * Errors while draining return null, but failures to open propagate from readInputStream as
     * RuntimeException.
     */
    @Override
    public byte[] readByte(StoreType type, String uri) {
        InputStream inputStream = readInputStream(type, uri);
        try {
            return toByteArray(inputStream);
        } catch (Exception e) {
            return null;
        }
    }
}
