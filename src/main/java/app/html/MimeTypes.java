/*
 * Maps between file extensions, MIME type strings and a small category code, and decides whether a
 * file is of an accepted type. isAcceptedFile takes the text after the last dot of the file's
 * path, turns it into a MIME type with extensionToMimeType and looks that up in acceptedMimeTypes.
 * getCategoryForFileName uses the same extension step but sorts the result into image, markup,
 * office or no category. mimeTypeToExtensionWithDot runs the other way, from a MIME type back to
 * an extension. All data lives in static constants, and the category and acceptance checks write
 * to the app logger.
 */
package app.html;

import com.dranetro.common.debug.AppLogger;

import java.io.File;
import java.util.Locale;

public class MimeTypes
{
    /**
     * Category codes returned by getCategoryForFileName. They are private, so callers compare
     * against the raw values -1, 0, 1 and 2.
     */
    private static final int NO_CATEGORY = -1;
    private static final int IMAGE = 0;
    private static final int MARKUP = 1;
    private static final int MSOFFICE = 2;

    public static final String[] shareMimeTypes = new String[] {
        MimeTypes.APPLICATION_PDF,              // 0
        MimeTypes.APPLICATION_MS_WORD,          // 1
        MimeTypes.TEXT_HTML,                    // 2
        MimeTypes.APPLICATION_RTF,              // 3
        MimeTypes.TEXT_RTF,                     // 4
        MimeTypes.TEXT_PLAIN,                   // 5
        MimeTypes.APPLICATION_XML,              // 6
        MimeTypes.TEXT_XML,                     // 7
        MimeTypes.APPLICATION_EXCEL,            // 8
        MimeTypes.APPLICATION_MS_EXCEL,         // 9
        MimeTypes.APPLICATION_ODT,              // 10
        MimeTypes.APPLICATION_WORD_DOC,         // 11
        MimeTypes.APPLICATION_OSPREADSHEET,     // 12
        MimeTypes.APPLICATION_OSPRESENTATION,   // 13
        MimeTypes.APPLICATION_PPTX,             // 14
        MimeTypes.APPLICATION_MS_POWERPOINT,    // 15
        MimeTypes.APPLICATION_EPUB,             // 16
        MimeTypes.IMAGE_WILDCARD                // 17
    };

    /**
     * The lookup methods return these constants. The single image types appear only in
     * acceptedMimeTypes, and octet-stream and xlsx appear in neither list.
     */
    private static final String APPLICATION_PDF = "application/pdf";
    private static final String APPLICATION_MS_WORD = "application/msword";
    private static final String TEXT_HTML = "text/html";
    private static final String APPLICATION_RTF = "application/rtf";
    private static final String TEXT_RTF = "text/rtf";
    private static final String TEXT_PLAIN = "text/plain";
    private static final String APPLICATION_XML = "application/xml";
    private static final String TEXT_XML = "text/xml";
    private static final String APPLICATION_EXCEL = "application/excel";
    private static final String APPLICATION_MS_EXCEL = "application/vnd.ms-excel";
    private static final String APPLICATION_ODT = "application/vnd.oasis.opendocument.text";
    private static final String APPLICATION_WORD_DOC = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String APPLICATION_OSPREADSHEET = "application/vnd.oasis.opendocument.spreadsheet";
    private static final String APPLICATION_OSPRESENTATION = "application/vnd.oasis.opendocument.presentation";
    private static final String APPLICATION_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final String APPLICATION_MS_POWERPOINT = "application/vnd.ms-powerpoint";
    private static final String APPLICATION_EPUB = "application/epub+zip";
    private static final String IMAGE_WILDCARD = "image/*";
    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    private static final String APPLICATION_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String IMAGE_TIFF = "image/tiff";
    private static final String IMAGE_GIF = "image/gif";
    private static final String IMAGE_JPG = "image/jpg";
    private static final String IMAGE_PNG = "image/png";
    private static final String IMAGE_JPEG = "image/jpeg";
    private static final String IMAGE_BMP = "image/bmp";

    /**
     * The 23 types isAcceptedFile allows, compared after lower-casing and trimming. For
     * "book.xlsx" the lookup gives the spreadsheetml type, which is absent here, so isAcceptedFile
     * returns false.
     */
    private static final String[] acceptedMimeTypes = new String[] {
        MimeTypes.APPLICATION_PDF,              // 0
        MimeTypes.APPLICATION_MS_WORD,          // 1
        MimeTypes.TEXT_HTML,                    // 2
        MimeTypes.APPLICATION_RTF,              // 3
        MimeTypes.TEXT_RTF,                     // 4
        MimeTypes.TEXT_PLAIN,                   // 5
        MimeTypes.APPLICATION_XML,              // 6
        MimeTypes.TEXT_XML,                     // 7
        MimeTypes.APPLICATION_EXCEL,            // 8
        MimeTypes.APPLICATION_MS_EXCEL,         // 9
        MimeTypes.APPLICATION_ODT,              // 10
        MimeTypes.APPLICATION_WORD_DOC,         // 11
        MimeTypes.APPLICATION_OSPREADSHEET,     // 12
        MimeTypes.APPLICATION_OSPRESENTATION,   // 13
        MimeTypes.APPLICATION_PPTX,             // 14
        MimeTypes.APPLICATION_MS_POWERPOINT,    // 15
        MimeTypes.APPLICATION_EPUB,             // 16
        MimeTypes.IMAGE_BMP,                    // 17
        MimeTypes.IMAGE_JPEG,                   // 18
        MimeTypes.IMAGE_JPG,                    // 19
        MimeTypes.IMAGE_TIFF,                   // 20
        MimeTypes.IMAGE_GIF,                    // 21
        MimeTypes.IMAGE_PNG                     // 22
    };

    // Maps a file extension to a category: images, markup, office documents or none (-1)
    private static int extensionToCategory(String strFileExtension)
    {
        int category = NO_CATEGORY;
        // Each call writes the raw extension, or "" for null, to the app logger under the "CTP"
        // tag.
        AppLogger.getInstance().log("CTP","convertFileExt2DataCategory --- START, strFileExtension:" + ((strFileExtension != null) ? strFileExtension : ""));

        // Whitespace around the extension is ignored; a blank or null extension gives -1.
        if((strFileExtension != null) && !"".equals(strFileExtension.toLowerCase(Locale.US).trim()))
        {
            // The switch sees the trimmed, lower-cased text, so "JPG" maps to IMAGE.
            strFileExtension = strFileExtension.toLowerCase(Locale.US).trim();
            switch(strFileExtension)
            {
                case "gif":
                case "jpg":
                case "png":
                case "bmp":
                case "jpeg":
                case "tiff":
                    category = IMAGE;
                    break;

                case "xml":
                case "html":
                    category = MARKUP;
                    break;

                // This group also takes pdf, rtf, txt and the OpenDocument extensions odp, ods and
                // odt.
                case "doc":
                case "odp":
                case "ods":
                case "odt":
                case "pdf":
                case "ppt":
                case "rtf":
                case "txt":
                case "xls":
                case "docx":
                case "pptx":
                case "xlsx":
                    category = MSOFFICE;
                    break;

                default:
                    // Anything unlisted, such as "epub" or "svg", gives -1, even where
                    // extensionToMimeType knows a type for it.
                    category = NO_CATEGORY;
                    break;
            }
        }

        return category;
    }

    /**
     * The extension is everything after the last dot, for example "a.b.PNG" gives "PNG" and then
     * IMAGE because case is ignored. A name without a dot gives "" and so -1; a null name
     * throws.
     */
    public static int getCategoryForFileName(String fileName) {
        return MimeTypes.extensionToCategory(getExtension(fileName).replace(".", ""));
    }

    private static String getExtension(String filename) {
        // The result keeps the dot, for example "report.final.PDF" gives ".PDF", so callers remove
        // it before lookup. A dot earlier in a path counts too: "/x.d/notes" gives ".d/notes",
        // which maps to nothing.
        return filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
    }

    private static boolean isInAcceptedList(String strMimeType)
    {
        boolean isAccepted = false;

        // Logs each checked type under "CTP" before matching.
        AppLogger.getInstance().log("CTP","isInAcceptedList, strMimeType:" + strMimeType);

        // strMimeType must not be null; extensionToMimeType returns "" rather than null for
        // unknown extensions, so from isAcceptedFile an unmapped extension ends here as false.
        if(!"".equals(strMimeType.trim()))
        {
            for(String item: MimeTypes.acceptedMimeTypes)
            {
                // Lower-cases with the default locale, unlike the Locale.US lowering used in the
                // lookup methods.
                if(strMimeType.toLowerCase().trim().equals(item.toLowerCase().trim()))
                {
                    isAccepted = true;
                    break;
                }
            }
        }

        return isAccepted;
    }

    public static boolean isAcceptedFile(File file)
    {
        boolean isAccepted;
        String strMimeType;
        String strFilePath;
        String strFileExt;

        // A null file, or one whose path has no dot, is rejected before any lookup.
        if(file != null && file.getPath().contains("."))
        {
            AppLogger.getInstance().log("CTP", "isThisAnAcceptedType --- use path");
            strFilePath = file.getPath();
        }
        else if(file != null && file.getName().contains("."))
        {
            AppLogger.getInstance().log("CTP", "isThisAnAcceptedType --- use name");
            strFilePath = file.getName();
        }
        else
        {
            return false;
        }

        strFileExt = MimeTypes.getExtension(strFilePath);
        // replace removes every dot, but getExtension already cut at the last dot, so only the
        // leading one is present.
        strFileExt = strFileExt.replace(".", "");

        // Example: "scan.JPG" gives "JPG", then "image/jpg", which is in acceptedMimeTypes, so the
        // file is accepted.
        strMimeType = MimeTypes.extensionToMimeType(strFileExt);

        isAccepted = MimeTypes.isInAcceptedList(strMimeType);

        return isAccepted;
    }

    public static String mimeTypeToExtension(String strMimeType)
    {
        // Gives the extension without its leading dot, such as "pdf" for "application/pdf".
        return MimeTypes.mimeTypeToExtensionWithDot(strMimeType, false);
    }

    /**
     * Null or blank input gives "" with no dot even when showDot is true. Any other unknown type
     * gives "file", or ".file" with showDot, so the result is non-empty for every non-blank input.
     */
    public static String mimeTypeToExtensionWithDot(String strMimeType, boolean showDot)
    {
        String strExt = "";
        String dot = "";

        if(strMimeType != null && !"".equals(strMimeType.toLowerCase(Locale.US).trim()))
        {
            if(showDot)
            {
                dot = ".";
            }

            switch(strMimeType.toLowerCase().trim())
            {
                case "application/octet-stream":
                    // Several extensions share one type, so a round trip can change the name:
                    // "arc" maps to octet-stream and back to "bin".
                    strExt = dot + "bin";
                    break;

                case "text/plain":
                    strExt = dot + "txt";
                    break;

                case "text/html":
                    strExt = dot + "html";
                    break;

                case "application/xml":
                case "text/xml":
                    strExt = dot + "xml";
                    break;

                case "application/msword":
                    strExt = dot + "doc";
                    break;

                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    strExt = dot + "docx";
                    break;

                case "application/pdf":
                    strExt = dot + "pdf";
                    break;

                case "application/rtf":
                case "text/rtf":
                    strExt = dot + "rtf";
                    break;

                case "application/excel":
                case "application/vnd.ms-excel":
                    strExt = dot + "xls";
                    break;

                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    strExt = dot + "xlsx";
                    break;

                case "application/vnd.oasis.opendocument.spreadsheet":
                    strExt = dot + "ods";
                    break;

                case "application/vnd.oasis.opendocument.text":
                    strExt = dot + "odt";
                    break;

                case "application/vnd.oasis.opendocument.presentation":
                    strExt = dot + "odp";
                    break;

                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                    strExt = dot + "pptx";
                    break;

                case "application/vnd.ms-powerpoint":
                    strExt = dot + "ppt";
                    break;

                case "application/epub+zip":
                    strExt = dot + "epub";
                    break;

                case "image/jpeg":
                    strExt = dot + "jpeg";
                    break;

                case "image/tiff":
                    strExt = dot + "tiff";
                    break;

                case "image/gif":
                    strExt = dot + "gif";
                    break;

                case "image/png":
                    strExt = dot + "png";
                    break;

                case "image/bmp":
                    strExt = dot + "bmp";
                    break;

                case "image/jpg":
                    strExt = dot + "jpg";
                    break;

                default:
                    strExt = dot + "file";
                    break;
            }
        }

        return strExt;
    }

    /**
     * Takes the extension without its dot: ".pdf" matches no case and gives "". Unknown extensions
     * also give "", never null.
     */
    public static String extensionToMimeType(String strFileExtension)
    {
        String strMimeType = "";

        if((strFileExtension != null) && !"".equals(strFileExtension.toLowerCase(Locale.US).trim()))
        {
            switch(strFileExtension.toLowerCase().trim())
            {
                case "bin":
                case "arc":
                case "octet-stream":
                    // "bin", "arc" and "octet-stream" all give application/octet-stream, which
                    // neither list contains, so such files are never accepted.
                    strMimeType = MimeTypes.APPLICATION_OCTET_STREAM;
                    break;

                case "txt":
                    strMimeType = MimeTypes.TEXT_PLAIN;
                    break;

                case "html":
                    strMimeType = MimeTypes.TEXT_HTML;
                    break;

                case "xml":
                    // "xml" maps to text/xml only, though application/xml is also in the accepted
                    // list; likewise "rtf" gives application/rtf only.
                    strMimeType = MimeTypes.TEXT_XML;
                    break;

                case "doc":
                    strMimeType = MimeTypes.APPLICATION_MS_WORD;
                    break;

                case "docx":
                    strMimeType = MimeTypes.APPLICATION_WORD_DOC;
                    break;

                case "pdf":
                    strMimeType = MimeTypes.APPLICATION_PDF;
                    break;

                case "rtf":
                    strMimeType = MimeTypes.APPLICATION_RTF;
                    break;

                case "xls":
                    strMimeType = MimeTypes.APPLICATION_MS_EXCEL;
                    break;

                case "xlsx":
                    strMimeType = MimeTypes.APPLICATION_XLSX;
                    break;

                case "ods":
                    strMimeType = MimeTypes.APPLICATION_OSPREADSHEET;
                    break;

                case "odt":
                    strMimeType = MimeTypes.APPLICATION_ODT;
                    break;

                case "odp":
                    strMimeType = MimeTypes.APPLICATION_OSPRESENTATION;
                    break;

                case "pptx":
                    strMimeType = MimeTypes.APPLICATION_PPTX;
                    break;

                case "ppt":
                    strMimeType = MimeTypes.APPLICATION_MS_POWERPOINT;
                    break;

                case "jpeg":
                    strMimeType = MimeTypes.IMAGE_JPEG;
                    break;

                case "tiff":
                    strMimeType = MimeTypes.IMAGE_TIFF;
                    break;

                case "gif":
                    strMimeType = MimeTypes.IMAGE_GIF;
                    break;

                case "png":
                    strMimeType = MimeTypes.IMAGE_PNG;
                    break;

                case "bmp":
                    strMimeType = MimeTypes.IMAGE_BMP;
                    break;

                case "jpg":
                    // "jpg" and "jpeg" map to two different strings, image/jpg and image/jpeg;
                    // both are accepted, and mimeTypeToExtension maps each back to its own
                    // extension.
                    strMimeType = MimeTypes.IMAGE_JPG;
                    break;

                case "epub":
                    strMimeType = MimeTypes.APPLICATION_EPUB;
                    break;

                default:
                    strMimeType = "";
                    break;
            }
        }

        return strMimeType;
    }
}
