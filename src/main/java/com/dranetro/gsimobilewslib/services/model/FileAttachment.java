/*
 * Holds the metadata of one attached file, filled in through setters: whether it exists, its size,
 * its relative and absolute paths, its MIME type and its content Uri. From these it picks the name
 * of a view action. getViewAction prefers the MIME type and falls back to the text of the Uri when
 * the type is blank. equals and hashCode use the same six fields, so equal instances have equal
 * hash codes.
 */
package com.dranetro.gsimobilewslib.services.model;

import android.net.Uri;

import app.html.MimeTypes;

/**
 * FileAttachment contains metadata about a file that can be associated with some other object.
 */
public class FileAttachment
{
    /**
     * Every field starts empty, false or zero until a setter fills it. Nothing in this class
     * checks that exists, path and byteLength agree with a real file.
     */
    private boolean exists = false;
    private long byteLength = 0;
    private String path = null;  // may be relative or a full path
    private String absPath = null;
    private String mimeType = null;
    private Uri uri = null;


    /**
     * Initializes a new instance of FileAttachment.
     */
    public FileAttachment()
    {
        super();
    }

    public long getByteLength()
    {
        return byteLength;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public boolean isExists()
    {
        return exists;
    }

    public Uri getUri()
    {
        return uri;
    }

    public String getViewAction()
    {
        // Without a Uri there is nothing to open, so an empty action name is returned even when a
        // MIME type is set.
        if (uri == null)
        {
            return "";
        }

        if (mimeType == null || "".equals(mimeType.trim()))
        {  // MIME type is unknown; use URI to guess data type
            String uriAsStr = uri.toString();
            // Each test looks for the extension anywhere in the Uri text, not only at its end.
            if (uriAsStr.contains(".pdf"))
            {
                return "viewApplicationPdf";
            }
            else if (uriAsStr.contains(".docx"))
            {
                // The .docx test must come before the .doc test, since ".doc" is a substring of
                // ".docx" and would otherwise catch Word XML files as well.
                return "viewApplicationDocX";
            }
            else if (uriAsStr.contains(".doc"))
            {
                return "viewApplicationDoc";
            }
            else if (uriAsStr.contains(".rtf"))
            {
                return "viewApplicationRtf";
            }
            else
            {  // unrecognized document type; attempt to view anyway
                return "viewUnrecognizedDataType";
            }
        }
        else  // MIME type is known
        {
            // The MIME type is matched by its dotted extension, for example "application/pdf"
            // gives ".pdf"; types with none of these extensions fall through to
            // viewUnrecognizedMimeType.
            String mimeExt = MimeTypes.mimeTypeToExtensionWithDot(mimeType, true);
            // The tests run in the same order as in the Uri branch, .docx before .doc for the same
            // reason. The two branches differ only in their fallback name, which shows whether the
            // type was guessed from the Uri or read from the MIME type.
            if (mimeExt.contains(".pdf"))
            {
                return "viewApplicationPdf";
            }
            else if (mimeExt.contains(".docx"))
            {
                return "viewApplicationDocX";
            }
            else if (mimeExt.contains(".doc"))
            {
                return "viewApplicationDoc";
            }
            else if (mimeExt.contains(".rtf"))
            {
                return "viewApplicationRtf";
            }
            else  // unhandled MIME type; attempt to view anyway
            {
                return "viewUnrecognizedMimeType";
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // Identity shortcut first, then the null check and an exact class check; because getClass
        // is compared, an instance of a subclass never equals a plain FileAttachment.
        if (this == obj)
        {
            return true;
        }
        else if (obj == null)
        {
            return false;
        }
        else if (FileAttachment.class != obj.getClass())
        {
            return false;
        }

        FileAttachment other = (FileAttachment) obj;
        if (exists != other.exists)
        {
            return false;
        }

        // The comparison handles null: two null paths count as equal, a null and a non-null do
        // not. absPath and mimeType follow the same rule.
        if (path == null)
        {
            if (other.path != null)
            {
                return false;
            }
        }
        else if (!path.equals(other.path))
        {
            return false;
        }

        if (absPath == null)
        {
            if (other.absPath != null)
            {
                return false;
            }
        }
        else if (!absPath.equals(other.absPath))
        {
            return false;
        }

        if (byteLength != other.byteLength)
        {
            return false;
        }

        if (mimeType == null)
        {
            if (other.mimeType != null)
            {
                return false;
            }
        }
        else if (!mimeType.equals(other.mimeType))
        {
            return false;
        }

        // Uri equality uses the same rule written as one test: both null passes, otherwise both
        // must be non-null and equal.
        if (uri == null && other.uri == null)  // are empty
        {  //do nothing
        }
        else if (uri == null || other.uri == null || !uri.equals(other.uri))
        {
            return false;
        }

        return true;
    }

    public void setAbsPath(String absPath)
    {
        this.absPath = absPath;
    }

    public void setByteLength(long byteLength)
    {
        this.byteLength = byteLength;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A fold with multiplier 31 over the same six fields that equals compares, counting null
        // as 0 and true as 1, so objects that compare equal hash alike.
        result = prime * result + (exists ? 1 : 0);
        result = prime * result + (path == null ? 0 : path.hashCode());
        result = prime * result + (absPath == null ? 0 : absPath.hashCode());
        // Folds the long into an int by XOR of its high and low 32-bit halves, as Long.hashCode
        // does; for byteLength 0x100000002 this gives 1 ^ 2 = 3.
        result = prime * result + (int) (byteLength ^ (byteLength >>> 32));
        result = prime * result + (uri == null ? 0 : uri.hashCode());
        result = prime * result + (mimeType == null ? 0 : mimeType.hashCode());

        return result;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setExists(boolean exists)
    {
        this.exists = exists;
    }

    public void setUri(Uri uri)
    {
        this.uri = uri;
    }

    //========================================================================

    /**
     * Formats this object's data into a printable String.
     *
     * @return a printable String representation of this object
     */
    @Override
    public String toString()
    {
        // Lists five fields and leaves out the Uri; the class name is fixed here rather than taken
        // from getClass.
        return (FileAttachment.class.getName() + "[bExists=" + exists +
            ", path=" + path +
            ", absPath=" + absPath +
            ", strMimeType=" + mimeType +
            ", byteLength=" + byteLength +
            "]");
    }
}
