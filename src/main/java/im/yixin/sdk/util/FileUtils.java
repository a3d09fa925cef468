/*
 * Byte-level file helpers: readFileBytes loads a whole file into memory in 1 KB chunks, and
 * zipBytes wraps a byte array as a single-entry zip archive held in memory. Both report the
 * failures they catch through ErrorReporter and return null for them.
 */
package im.yixin.sdk.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import text.codec.StringDecoder;

public final class FileUtils {
    
    private FileUtils() {
    }

    /**
     * Read the content of given file and return a byte array.
     *
     * @param fname the file path.
     * @return byte array.
     */
    public static byte[] readFileBytes(String fname) {
        // Stays null when the file is missing or reading fails, so callers must check the result.
        byte[] data = null;

        File f = new File(fname);
        if (f.exists()) {
            // Initial capacity is the file length, so a normal read fills the buffer without
            // regrowing.
            ByteArrayOutputStream baos = new ByteArrayOutputStream((int) f.length());
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(f));

                byte[] buffer = new byte[1024];
                int nbytes;

                while (true) {
                    nbytes = is.read(buffer, 0, buffer.length);

                    if (-1 == nbytes) {
                        break;
                    }

                    baos.write(buffer, 0, nbytes);
                }

                // Reached only after the loop hits end of stream, so a read that stops partway is
                // never returned.
                data = baos.toByteArray();
            } catch (Exception e) {
                ErrorReporter.getInstance().report(ErrorReporter.class, StringDecoder.decode("") + fname, e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    baos.close();
                } catch (IOException e) {
                    ErrorReporter.getInstance().report(ErrorReporter.class, StringDecoder.decode("") + fname, e);
                }
            }
        } else {
            ErrorReporter.getInstance().report(ErrorReporter.class, StringDecoder.decode("") + fname, null);
        }

        return data;
    }

    /**
     * The result holds a single entry, named by the decoded constant, that carries all input
     * bytes; any exception yields null.
     */
    public static byte[] zipBytes(byte[] bytes){//压缩字节
        try{
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ZipOutputStream zipOutputStream=new ZipOutputStream(bos);
            byte[] buf = new byte[1024];  
            int len;  
            zipOutputStream.putNextEntry(new ZipEntry(StringDecoder.decode("")));
            while((len=bais.read(buf))>0){  
                zipOutputStream.write(buf,0,len);  
            }  
            zipOutputStream.closeEntry();  
            bais.close();  
            // Closing the zip stream writes the central directory, so bos must be read only
            // afterwards or the archive would be incomplete.
            zipOutputStream.close();
                return bos.toByteArray();
        }catch (Exception e){
            ErrorReporter.getInstance().report(ErrorReporter.class, StringDecoder.decode(""), e);
            return null;
        }
    }
}
