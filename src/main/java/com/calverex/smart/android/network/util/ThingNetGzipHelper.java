/*
 * Undoes gzip compression on response bytes when the response headers ask for it. unzipDecryptData
 * checks the headers with isGzip, inflates the bytes through decompress2, and logs both sizes
 * along with the saving from formatRoundToTwoDecimal. Without the header, the input array comes
 * back untouched. A failed inflation returns the compressed bytes as they were rather than
 * throwing.
 */
package com.calverex.smart.android.network.util;

import com.calverex.smart.android.common.utils.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ThingNetGzipHelper {
    private static final String TAG = "ThingNetGzipHelper";

    /**
     * A try-with-resources form of the same inflation. Null or empty input is returned as is, and
     * any failure, such as input that is not gzip, prints the stack trace and returns the original
     * bytes.
     */
    private static byte[] decompress(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }

        try {
            try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                 GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
                 ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = gzipInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                return byteArrayOutputStream.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Reads the stream in 1 KB chunks until read reports no more bytes. The catch swallows errors
     * such as a missing gzip header or truncated data, so callers get the input array back and
     * cannot tell that inflation failed. Each stream is closed in its own try, so one failing
     * close does not skip the others.
     */
    private static byte[] decompress2(byte[] data) {

        GZIPInputStream gis = null;
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream os = null;
        byte[] buffer;
        try {
            bis = new ByteArrayInputStream(data);
            gis = new GZIPInputStream(bis);
            os = new ByteArrayOutputStream();
            buffer = new byte[1024];
            int len = 0;
            while ((len = gis.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gis != null) {
                    gis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Gives the share of originSize saved: for 1000 and 250, (1000 - 250) / 1000 * 100 * 100 =
     * 7500, which is rounded and divided by 100.0 to give "75.0%".
     */
    private static String formatRoundToTwoDecimal(int originSize, int gZipSize) {
        float originSizeFloat = originSize;
        // percentage rounded to two decimal places
        return Math.round((originSizeFloat - gZipSize) / originSizeFloat * 100.0F * 100.0) / 100.0 + "%";

    }

    /**
     * Header name and value are both compared ignoring case, so X-Content-Compress: GZIP counts.
     * The first matching entry wins, and a null or empty list means not compressed.
     */
    private static boolean isGzip(List<Map.Entry<String,String>> headers) {
        if (headers != null && headers.size() > 0){
            for (Map.Entry<String,String> entry : headers){
                if ("x-content-compress".equalsIgnoreCase(entry.getKey())){
                    if ("gzip".equalsIgnoreCase(entry.getValue())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static byte[] unzipDecryptData(byte[] data,List<Map.Entry<String,String>> headers){
        byte[] finalData = data;
        if (isGzip(headers)){
            // The compressed length is captured before finalData is replaced so the log can show
            // both sizes; the percentage is taken relative to the decompressed size.
            int dataLength = finalData.length;
            finalData = decompress2(finalData);
            L.i(TAG,"decryptGzipResponse: data size : "+finalData.length+", gzip size : "+dataLength+",zip percent : "+formatRoundToTwoDecimal(finalData.length, dataLength));
        }
        return finalData;
    }
}
