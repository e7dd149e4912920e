package com.dranetro.common.ui.graphics;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Creates a QR code bitmap from input data/URL/string. Recycle the bitmap when you're done with it.
 */
public class QrCodeGenerator
{

    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;
    private final int size;
    private final boolean withMargin;
    private BarcodeFormat format;
    private String lastContent;
    private String content;
    private String label;


    public QrCodeGenerator(int size, boolean withMargin) {

        this.size = size;
        this.withMargin = withMargin;
    }


    /**
     * Returns null when every char fits in Latin-1, so no charset hint is passed and the writer
     * keeps its default encoding.
     */
    private static String chooseCharset(CharSequence contents)
    {
        // check for characters outside Latin-1
        for (int i = 0; i < contents.length(); i++)
        {
            // Any char above 0xFF, e.g. an accented Greek letter, forces UTF-8 for the whole
            // content.
            if (contents.charAt(i) > 0xFF)
            {
                return "UTF-8";
            }
        }

        return null;
    }


    /**
     * Returns null when parseInput never stored content or when the writer rejects the content or
     * format; the caller owns the returned bitmap.
     */
    Bitmap renderBitmap() throws WriterException
    {
        if (content == null)
            return null;

        String encoding = chooseCharset(content);

        Map<EncodeHintType, Object> hints = null;

        if (encoding != null)
        {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        BitMatrix result;

        try
        {
            // Width and height are both size, so the code is square; withMargin is not passed as a
            // hint here.
            result = new com.google.zxing.MultiFormatWriter().encode(content, format, size, size, hints);
        }

        catch(IllegalArgumentException e) { return null; }

        int width = result.getWidth();
        int height = result.getHeight();

        int[] pixels = new int[width * height];
        int grey;

        int offset;

        for (int y = 0; y < height; y++)
        {
            // Row-major layout: pixel (x, y) lands at x + y * width, e.g. x=3, y=2, width=100
            // gives index 203.
            offset = y * width;

            for (int x = 0; x < width; x++)
            {
                grey = result.get(x, y) ? BLACK : WHITE;
                int position = x + offset;
                pixels[position] = grey;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /*
        Reads the label, barcode type and content from the input array.

        @return true if input data is suitable for QR code encoding
     */
    public boolean parseInput(String[] inputData)
    {
        /*
            Minimum data = label, barcode type and content: e.g. barcode label and data from the
            type of barcode: uuid, url, data/text
         */
        if(inputData == null || inputData.length < 3)
            return false;

        // only QR codes are handled
        if(inputData[1] == null || "".equals(inputData[1].trim()))
            return false;
        else
            format = BarcodeFormat.QR_CODE;

        // check and finish processing the actual data
        if(inputData[2] != null && !inputData[2].isEmpty())
        {
            // lastContent and label are set only when new content is present; otherwise earlier
            // values stay.
            content = inputData[2];
            lastContent = inputData[2];
            label = (inputData[0] != null ? inputData[0] : "");
        }
        else
            content = null;

        // Whitespace-only content counts as unusable even though it was stored above.
        return (content != null && !"".equals(content.trim()));
    }


    public android.graphics.Bitmap getBitmap() throws WriterException
    {
        return renderBitmap();
    }
}
