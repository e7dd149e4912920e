/*
 * Decides whether a picked Uri may be read as an attachment and loads its name, size and Base64
 * content into a DocumentAttachment; it also wraps sending or deleting a VosUserConnectionRequest.
 * isProcessableUri combines the UriUtils checks: the Uri string must pass the character filter,
 * and then it must be in the app's own storage, under one of six known parent paths, or use a
 * content or file scheme. AttachmentLoader.queryUriResource sends Uris inside the app's
 * directories to the private-storage reader and all others to the resolver and MediaStore reader.
 * Every class here is a static helper with no shared state, and failures are logged and turned
 * into empty or partial results rather than thrown.
 */
package com.dranetro.common.attachment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import app.download.RequestSender;
import app.html.DigitUtils;
import app.html.MimeTypes;
import app.response2.HttpResponse;
import app.response2.UserConnectionResponse;

import com.dranetro.common.attachments.support.DocumentAttachment;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.database.FileStorage;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.menu2.CompletionListener;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;
import com.dranetro.gsimobilewslib.communications.model.JobRecipient;
import com.dranetro.gsimobilewslib.communications.model.MessageDetails;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AttachmentProcessor
{
	public interface ModelProvider
	{
		MessageDetails getModel();
	}
	
	public interface ResultCallback
	{
		void onResult(final FileAttachment pAttachment, final int pIndex);
	}
	
	/**
	 * Joins the navigation, completion and menu2 result callbacks with status, loading, attachment
	 * and error events; the fully qualified menu2 ResultCallback name is needed because the nested
	 * ResultCallback above would otherwise shadow it.
	 */
	public interface AttachmentListener extends NavigationListener, CompletionListener, com.dranetro.common.menu2.ResultCallback
	{
		void onStatusChanged(final int pCode, final String pStrText, final boolean pResult, final boolean pAction);
		void onLoadingChanged(final boolean pState);
		void onAttachmentReady(final String pStrName, final String pStrDesc, final String pStrBase64, final boolean pAdd, final boolean pDelete);
		void onModelLoaded(final JobRecipient pJobRecipient);
		void onError(final int pCode, final String pStrTitle);
	}
	
	public static boolean isProcessableUri(final Context pContext, final Uri pUri)
	{
		final boolean bIsInWhiteList, bHasSignature, bIsInAppDirectories, bIsContentProvider, bIsOnFilePath;
		
		bIsInWhiteList = UriUtils.isSafeUri(pUri);
		bHasSignature = UriUtils.isUnderAnyKnownLocation(pContext, pUri);
		bIsInAppDirectories = UriUtils.isInAppDirectories(pContext, pUri);
		bIsContentProvider = UriUtils.matchesScheme(pUri, 1);
		bIsOnFilePath = UriUtils.matchesScheme(pUri, 0);
		
		AppLogger.getInstance().i("MPU", "can Process This Uri --- white list approved:" + bIsInWhiteList + ", bIsInAppDirectories:" + bIsInAppDirectories + ", bHasSignature:" + bHasSignature + ", bIsContentProvider:" + bIsContentProvider + ", bIsOnFilePath:" + bIsOnFilePath + ", data:" + ((pUri != null) ? pUri.toString() : ""));
		return (bIsInWhiteList && (bIsInAppDirectories || bHasSignature || bIsContentProvider || bIsOnFilePath));
	}
	
	public static class ResponseFactory
	{
		/**
		 * Actions 1 and 2 post the request to the URL carried in its tag, or to an empty string
		 * when the tag is absent or not a String. Action 0 sends a delete, and any other action
		 * returns a response holding a null HttpResponse without sending anything. Any exception
		 * is recorded into a fresh HttpResponse, so the caller still gets a UserConnectionResponse
		 * with the same action code.
		 */
		public static UserConnectionResponse create(final int pIntAction, final VosUserConnectionRequest pRequest)
		{
			try
			{
				HttpResponse response = null;
				String strUrl = "";
				
				switch(pIntAction)
				{
					case 1:
					case 2:
						if((pRequest.getTag() != null) && (pRequest.getTag() instanceof String))
							strUrl = (String) pRequest.getTag();
						response = RequestSender.postData(pRequest, strUrl);
						return new UserConnectionResponse(pRequest, response, pIntAction);
					case 0:
						response = RequestSender.deleteRequest(pRequest);
						return new UserConnectionResponse(pRequest, response, pIntAction);
					default:
						return new UserConnectionResponse(pRequest, response, pIntAction);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				final HttpResponse errorResponse = new HttpResponse();
				
				ServiceErrorHandler.recordException(errorResponse, e);
				return new UserConnectionResponse(pRequest, errorResponse, pIntAction);
			}
		}
	}
	
	public static class UriUtils
	{
		private static boolean isUnderKnownLocation(final Context pContext, final Uri pUri, final int pIntLocation)
		{
			int iStartingPointHash;
			
			// each location is compared by the hash of the uri's parent path
			switch(pIntLocation)
			{
				case 1:
					iStartingPointHash = 1869092309;
					break;
				case 2:
					iStartingPointHash = -314429727;
					break;
				case 3:
					String strPackageName = pContext.getPackageName();
					StringBuilder sb2 = new StringBuilder();
					sb2.append("content://");
					sb2.append((strPackageName != null) ? strPackageName : "");
					sb2.append(".fileprovider/my_docs");
					iStartingPointHash = sb2.toString().hashCode();
					break;
				case 4:
					iStartingPointHash = 1521898734;
					break;
				case 5:
					iStartingPointHash = -1510053034;
					break;
				default:
					strPackageName = pContext.getPackageName();
					sb2 = new StringBuilder();
					sb2.append("file:///data/data/");
					sb2.append((strPackageName != null) ? strPackageName : "");
					sb2.append("/files");
					iStartingPointHash = sb2.toString().hashCode();
			}
			
			// With no '/' in the string, lastIndexOf gives -1 and the guard returns false before
			// substring could throw.
			final int iSlashIndex = pUri.toString().lastIndexOf("/");
			return (iSlashIndex >= 0) && (iStartingPointHash == pUri.toString().substring(0, iSlashIndex).hashCode());
		}
		
		/**
		 * A null Uri gives an empty string; otherwise the whole Uri string, scheme included, goes
		 * to extractFileName, so a last segment without a dot also gives an empty string.
		 */
		public static String getFileName(final Uri pUri)
		{
			return ((pUri != null) ? extractFileName(pUri.toString()) : "");
		}
		
		/**
		 * A content Uri counts when its authority equals the package name or starts with the
		 * package name plus a dot: for package a.b the authority a.b.fileprovider matches and a.bc
		 * does not. A file Uri counts by its canonical path, and every other scheme gives false.
		 */
		public static boolean isInAppDirectories(final Context pContext, final Uri pUri)
		{
			if((pUri != null) && !"".equals(pUri.toString()))
			{
				final String strPackageName = pContext.getPackageName();
				
				AppLogger.getInstance().i("MPU", "isInAppDirectories - package name:" + ((strPackageName != null) ? strPackageName : ""));
				if((strPackageName == null) || "".equals(strPackageName))
					return false;
				if("content".equalsIgnoreCase(pUri.getScheme()) && (pUri.getAuthority() != null) && (pUri.getAuthority().equals(strPackageName) || pUri.getAuthority().startsWith(strPackageName + ".")))
					return true;
				if("file".equalsIgnoreCase(pUri.getScheme()) && (pUri.getPath() != null))
				{
					// Canonicalising resolves '..' and symbolic links before the package-name
					// test, so a path such as /data/data/pkg/../other is judged by where it really
					// points.
					final String strCanonicalPath = resolveCanonicalPath(pUri.getPath());
					return ((strCanonicalPath == null) || strCanonicalPath.contains(strPackageName));
				}
			}
			
			return false;
		}
		
		/**
		 * Returns null instead of throwing when the file system cannot resolve the path.
		 */
		private static String resolveCanonicalPath(final String pStrPath)
		{
			try
			{
				return new File(pStrPath).getCanonicalPath();
			}
			catch(IOException e)
			{
				return null;
			}
		}
		
		/**
		 * Tries locations 0 through 5 in order and stops at the first match; a null or empty Uri
		 * never reaches isUnderKnownLocation, which would call toString on it.
		 */
		public static boolean isUnderAnyKnownLocation(final Context pContext, final Uri pUri)
		{
			if((pUri != null) && !"".equals(pUri.toString()))
			{
				for(int iCount = 0; iCount < 6; iCount++)
				{
					if(isUnderKnownLocation(pContext, pUri, iCount))
						return true;
				}
			}
			
			return false;
		}
		
		public static boolean matchesScheme(final Uri pUri, final int pIntScheme)
		{
			if(pIntScheme == 2)
				return (pUri != null) && pUri.toString().toLowerCase().contains("com.android.providers");
			if(pIntScheme == 1)
				return (pUri != null) && pUri.toString().toLowerCase().contains("content://");
			
			return (pUri != null) && pUri.toString().toLowerCase().contains("file://");
		}
		
		public static boolean isSafeUri(final Uri pUri)
		{
			boolean bFileNameValid;
			
			if((pUri != null) && !"".equals(pUri.toString()))
			{
				bFileNameValid = true;
				for(char c : pUri.toString().toCharArray())
				{
					if(!Character.isDigit(c) && !Character.isLetter(c) && (c != '/') && (c != ':') && (c != '.') && (c != '_') && (c != '%') && (c != '-'))
						bFileNameValid = false;
					if((c == '\n') || (c == '\r'))
						bFileNameValid = false;
				}
				
				return !pUri.toString().contains("%0d") && !pUri.toString().contains("%0a") && bFileNameValid;
			}
			
			return false;
		}
		
		/**
		 * Builds a one-line debug dump of every Uri accessor and prints null parts as empty text;
		 * a null Uri gives an empty string.
		 */
		public static String describeUri(final Uri pUri)
		{
			if(pUri == null)
				return "";
			
			final StringBuilder sb = new StringBuilder();
			
			sb.append(Uri.class.getName());
			sb.append("[");
			sb.append("authority:");
			sb.append((pUri.getAuthority() != null) ? pUri.getAuthority() : "");
			sb.append(",");
			sb.append("encodedAuthority:");
			sb.append((pUri.getEncodedAuthority() != null) ? pUri.getEncodedAuthority() : "");
			sb.append(",");
			sb.append("encodedFragment:");
			sb.append((pUri.getEncodedFragment() != null) ? pUri.getEncodedFragment() : "");
			sb.append(",");
			sb.append("encodedPath:");
			sb.append((pUri.getEncodedPath() != null) ? pUri.getEncodedPath() : "");
			sb.append(",");
			sb.append("encodedQuery:");
			sb.append((pUri.getEncodedQuery() != null) ? pUri.getEncodedQuery() : "");
			sb.append(",");
			sb.append("encodedString:");
			sb.append(pUri.toString());
			sb.append(",");
			sb.append("host:");
			sb.append((pUri.getHost() != null) ? pUri.getHost() : "");
			sb.append(",");
			sb.append("lastPathSegment:");
			sb.append((pUri.getLastPathSegment() != null) ? pUri.getLastPathSegment() : "");
			sb.append(",");
			sb.append("path:");
			sb.append((pUri.getPath() != null) ? pUri.getPath() : "");
			sb.append(",");
			sb.append("scheme:");
			sb.append((pUri.getScheme() != null) ? pUri.getScheme() : "");
			sb.append(",");
			sb.append("schemeSpecificPart:");
			sb.append((pUri.getSchemeSpecificPart() != null) ? pUri.getSchemeSpecificPart() : "");
			sb.append(",");
			sb.append("userInfo:");
			sb.append((pUri.getUserInfo() != null) ? pUri.getUserInfo() : "");
			sb.append(",");
			sb.append("isAbsolute:");
			sb.append(pUri.isAbsolute());
			sb.append(",");
			sb.append("isHierarchical:");
			sb.append(pUri.isHierarchical());
			sb.append(",");
			sb.append("isOpaque:");
			sb.append(pUri.isOpaque());
			sb.append(",");
			sb.append("isRelative:");
			sb.append(pUri.isRelative());
			sb.append("]");
			
			return sb.toString();
		}
		
		/**
		 * Returns the text after the last '/' only when that text contains a dot, and an empty
		 * string otherwise. a/b/report.pdf gives report.pdf, a/b/report gives empty, a trailing
		 * '/' gives empty, and a string with no '/' gives empty even if it has a dot. A null
		 * argument throws.
		 */
		public static String extractFileName(final String pStrPath)
		{
			String strQualifiedName;
			
			if(pStrPath.contains("/") && (pStrPath.lastIndexOf("/") < pStrPath.length()))
			{
				strQualifiedName = pStrPath.substring(pStrPath.lastIndexOf("/") + 1);
				if(strQualifiedName.contains("."))
					return strQualifiedName;
			}
			
			return "";
		}
	}
	
	public static class AttachmentLoader
	{
		/**
		 * Works out a file name, then reads the whole stream into memory and stores it
		 * Base64-encoded. The name is the Uri's last segment when that has a dot; otherwise it is
		 * the MediaStore display name, with an extension from the resolver's first concrete mime
		 * type added when the name has none, and as a last resort attachment_<millis><ext>. A
		 * failed read still returns the attachment with its name, Uri and description set.
		 */
		private static DocumentAttachment buildAttachmentDetails(final Context pContext, final Uri pUri)
		{
			AppLogger.getInstance().i("MAD", "getAttachmentDetails --- START");
			final DocumentAttachment attachment;
			final FileStorage fileStorage;
			final boolean bIsSignature;
			final String[] arrFileInfo;
			final Uri normalized;
			
			attachment = new DocumentAttachment(pUri);
			attachment.setDescription((pUri.getPath() != null) ? pUri.getPath() : "");
			
			String strQualifiedName = UriUtils.getFileName(pUri);
			// Used only by the log line that follows.
			bIsSignature = !UriUtils.isInAppDirectories(pContext, pUri) && !UriUtils.matchesScheme(pUri, 0) && !UriUtils.matchesScheme(pUri, 2);
			AppLogger.getInstance().i("MAD", "getAttachmentDetails --- " + (bIsSignature ? "ALTERNATIVE TYPE URI" : "signature"));
			if((strQualifiedName == null) || "".equals(strQualifiedName.trim()))
			{
				AppLogger.getInstance().i("MAD", "getAttachmentDetails --- get file name");
				final String strFirstMimeType = getStreamMimeType(pContext, pUri);
				AppLogger.getInstance().i("MAD", "getAttachmentDetails --- first mime type:" + ((strFirstMimeType != null) ? strFirstMimeType : ""));
				arrFileInfo = getFileInfo(pContext, pUri, false);
				// The extension is set only when MediaStore returned a mime type, but its value
				// comes from the resolver's stream type and not from that column.
				if((arrFileInfo.length >= 2) && (arrFileInfo[1] != null) && !"".equals(arrFileInfo[1].trim()))
					attachment.setFileExtension(MimeTypes.mimeTypeToExtensionWithDot(strFirstMimeType, true));
				// SIZE arrives as a decimal string and is narrowed to int; the byte count replaces
				// it if the stream is later read.
				if((arrFileInfo.length >= 3) && (arrFileInfo[2] != null) && !"".equals(arrFileInfo[2].trim()) && DigitUtils.isNumeric(arrFileInfo[2].trim()))
					attachment.setFileSize((int) Long.valueOf(arrFileInfo[2].trim()).longValue());
				final String strFileName = ((arrFileInfo.length > 0) && (arrFileInfo[0] != null)) ? arrFileInfo[0] : "";
				if(!"".equals(strFileName.trim()))
				{
					strQualifiedName = UriUtils.extractFileName(strFileName);
					if("".equals(strQualifiedName))
					{
						AppLogger.getInstance().i("MAD", "getAttachmentDetails --- get proper name");
						// A display name of scan_01 with resolver type application/pdf becomes
						// scan_01 followed by the dotted extension that MimeTypes gives for that
						// type.
						strQualifiedName = strFileName + MimeTypes.mimeTypeToExtensionWithDot(strFirstMimeType, true);
					}
					else
						AppLogger.getInstance().i("MAD", "getAttachmentDetails --- verified");
				}
				else
				{
					AppLogger.getInstance().i("MAD", "getAttachmentDetails --- default if not recognized");
					// The current time in milliseconds keeps names generated in different
					// milliseconds distinct.
					strQualifiedName = "attachment_" + System.currentTimeMillis() + MimeTypes.mimeTypeToExtensionWithDot(strFirstMimeType, true);
				}
			}
			else
				AppLogger.getInstance().i("MAD", "getAttachmentDetails --- strQualifiedName:" + strQualifiedName);
			
			AppLogger.getInstance().i("MAD", "getAttachmentDetails --- strFileName:" + strQualifiedName);
			attachment.setFileName(strQualifiedName);
			attachment.setUri(pUri);
			
			FileInputStream is = null;
			ByteArrayOutputStream outputStream = null;
			
			try
			{
				fileStorage = new FileStorage(pContext);
				normalized = pUri.normalizeScheme();
				
				if((is = fileStorage.openUriInputStream(normalized)) != null)
				{
					// Only a valid file descriptor is read; otherwise the content stays unset and
					// the size keeps any MediaStore value.
					if((is.getFD() != null) && is.getFD().valid())
					{
						final byte[] buffer;
						int len;
						
						// The whole file ends up in memory, first as raw bytes and then as Base64
						// text about a third larger.
						buffer = new byte[1024];
						outputStream = new ByteArrayOutputStream();
						while(((len = is.read(buffer, 0, buffer.length)) != -1))
							outputStream.write(buffer, 0, len);
						
						AppLogger.getInstance().i("MAD", "getAttachmentDetails --- wr");
						attachment.setFileSize(outputStream.toByteArray().length);
						AppLogger.getInstance().i("MAD", "getAttachmentDetails --- fileSize:" + attachment.getFileSize());
						// Base64.DEFAULT breaks lines every 76 characters, so the stored content
						// spans several lines.
						attachment.setFileContent(new String(Base64.encode(outputStream.toByteArray(), Base64.DEFAULT)));
						AppLogger.getInstance().i("MAD", "getAttachmentDetails --- file content state:" + ((attachment.getFileContent() != null) && (attachment.getFileContent().length() > 0)));
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Each stream is closed in its own try, so a failure closing one still lets the
				// other close.
				if(is != null)
				{
					try
					{
						is.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				
				if(outputStream != null)
				{
					try
					{
						outputStream.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			return attachment;
		}
		
		/**
		 * Takes the digits from the Uri path and, when they form a number, queries the Uri itself
		 * for the row whose _ID equals that number, asking for id, size, mime type and display
		 * name. Returns null when the Uri is null, when the extracted id is blank or not numeric,
		 * or when the query throws; the caller must close a non-null cursor.
		 */
		private static Cursor queryMediaCursor(final Context pContext, final Uri pUri)
		{
			AppLogger.getInstance().i("MAD", "getMediaCursor --- START");
			Cursor cursor = null;
			
			try
			{
				if(pUri != null)
				{
					final String strId = DigitUtils.extractDigits(pUri.getPath());
					AppLogger.getInstance().i("MAD", "getMediaCursor --- strId:" + strId);
					if(strId.trim().length() > 0)
					{
						if(DigitUtils.isNumeric(strId.trim()))
						{
							AppLogger.getInstance().i("MAD", "getMediaCursor --- id is numeric");
							cursor = pContext.getContentResolver().query(pUri,
									new String[]{MediaStore.Files.FileColumns._ID,
											MediaStore.Files.FileColumns.SIZE,
											MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DISPLAY_NAME}, MediaStore.Files.FileColumns._ID + "=?",
									new String[]{strId.trim()},
									null
									);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return cursor;
		}
		
		/**
		 * Takes the Uri's last path segment as the file name and opens that name within the
		 * directory that getFilesDirectory(true) returns. Unlike buildAttachmentDetails, every
		 * failure returns a fresh empty DocumentAttachment, which drops the name and Uri already
		 * set.
		 */
		private static DocumentAttachment buildPrivateAttachmentDetails(final Context pContext, final Uri pUri)
		{
			AppLogger.getInstance().i("MAD", "getPrivateAttachmentDetails --- START");
			final DocumentAttachment attachment;
			final FileStorage fileStorage;
			final File privateAppDirectory;
			final String[] arrFileInfo;
			FileInputStream is = null;
			ByteArrayOutputStream outputStream = null;
			
			attachment = new DocumentAttachment(pUri);
			attachment.setDescription((pUri.getPath() != null) ? pUri.getPath() : "");
			arrFileInfo = getFileInfo(pContext, pUri, true);
			final String strFileName = ((arrFileInfo.length > 0) && (arrFileInfo[0] != null)) ? arrFileInfo[0] : "";
			attachment.setFileName(strFileName);
			attachment.setUri(pUri);
			fileStorage = new FileStorage(pContext);
			// Without a directory nothing can be read, so the partly filled attachment is
			// discarded.
			if((privateAppDirectory = fileStorage.getFilesDirectory(true)) == null)
				return new DocumentAttachment();
			
			try
			{
				if((is = new FileStorage(pContext).openNamedFileStream(privateAppDirectory, strFileName)) != null)
				{
					final byte[] buffer;
					int len;
					
					buffer = new byte[1024];
					outputStream = new ByteArrayOutputStream();
					while(((len = is.read(buffer, 0, buffer.length)) != -1))
						outputStream.write(buffer, 0, len);
					
					attachment.setFileSize(outputStream.toByteArray().length);
					attachment.setFileContent(new String(Base64.encode(outputStream.toByteArray(), Base64.DEFAULT)));
					return attachment;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(is != null)
				{
					try
					{
						is.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				
				if(outputStream != null)
				{
					try
					{
						outputStream.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			// no stream or a failed read gives an empty attachment
			return new DocumentAttachment();
		}
		
		private static String getStreamMimeType(final Context pContext, final Uri pUri)
		{
			AppLogger.getInstance().i("MAD", "getStreamTypes - START");
			String[] types = null;
			String strFirstMimeType = "";
			
			try
			{
				types = pContext.getContentResolver().getStreamTypes(pUri, "*/*");
				if((types != null) && (types.length > 0))
				{
					for(final String strMime : types)
					{
						if((strMime != null) && !"".equals(strMime.trim()))
							AppLogger.getInstance().i("MAD", "getStreamTypes - supported mime type for this data stream:" + strMime);
					}
					
					for(final String strMime : types)
					{
						if((strMime != null) && !"".equals(strMime.trim()) && !"*/*".equals(strMime.trim()) && !strMime.contains("/*"))
						{
							strFirstMimeType = strMime;
							break;
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return strFirstMimeType;
		}
		
		/**
		 * Cursors that are null or have no columns log nothing.
		 */
		public static void logCursorColumns(final String TAG, final Cursor cursor)
		{
			if((cursor != null) && (cursor.getColumnNames() != null) && (cursor.getColumnNames().length > 0))
			{
				for(final String strColumnName : cursor.getColumnNames())
					AppLogger.getInstance().i(TAG, "logCursorNames --- column name:" + ((strColumnName != null) ? strColumnName : ""));
			}
		}
		
		/**
		 * Returns {name, mime type, size} as strings. For in-app storage only the last path
		 * segment is filled and the other two entries are empty. When the cursor is null or empty,
		 * or cannot move to its first row, all three entries are null, and callers handle that
		 * with their null checks; on an exception all three are empty strings.
		 */
		private static String[] getFileInfo(final Context pContext, final Uri pUri, final boolean bIsInAppStorage)
		{
			String[] arrInfo;
			Cursor cursor = null;
			
			if(bIsInAppStorage)
			{
				AppLogger.getInstance().i("MAD", "getFileName --- bIsInAppStorage");
				return new String[]{(pUri.getLastPathSegment() != null) ? pUri.getLastPathSegment() : "", "", ""};
			}
			
			AppLogger.getInstance().i("MAD", "getFileName --- look to media store");
			try
			{
				cursor = queryMediaCursor(pContext, pUri);
				arrInfo = new String[3];
				if((cursor != null) && (cursor.getCount() > 0))
				{
					logCursorColumns("MAD", cursor);
					final int nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
					final int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
					AppLogger.getInstance().i("MAD", "getFileName --- displayNameIndex:" + nameIndex + ", idIndex:" + idIndex);
					if(cursor.moveToFirst())
					{
						AppLogger.getInstance().i("MAD", "getFileName --- move to first");
						// getColumnIndex returns -1 for a column the cursor lacks, and reading
						// index -1 would fail, so a missing column becomes an empty string.
						if(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME) != -1)
						{
							AppLogger.getInstance().i("MAD", "getFileName --- DISPLAY_NAME");
							final String strName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
							arrInfo[0] = strName;
						}
						else
							arrInfo[0] = "";
						
						if(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE) != -1)
						{
							AppLogger.getInstance().i("MAD", "getFileName --- MIME_TYPE");
							final String strMime = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
							arrInfo[1] = strMime;
						}
						else
							arrInfo[1] = "";
						
						if(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE) != -1)
						{
							AppLogger.getInstance().i("MAD", "getFileName --- size");
							// The size is read as a long and stored as its decimal string, so the
							// array holds only strings.
							final String strSize = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
							arrInfo[2] = strSize;
						}
						else
							arrInfo[2] = "";
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				arrInfo = new String[]{"", "", ""};
			}
			finally
			{
				// Closed here, so the cursor from queryMediaCursor never outlives this call.
				if(cursor != null)
					cursor.close();
			}
			
			return arrInfo;
		}
		
		/**
		 * A null Uri or Context gives an empty DocumentAttachment; Uris in the app's own storage
		 * go to buildPrivateAttachmentDetails and all others to buildAttachmentDetails. It does
		 * not apply the isProcessableUri checks itself.
		 */
		public static DocumentAttachment queryUriResource(final Context pContext, final Uri pUri)
		{
			AppLogger.getInstance().i("MAD", "queryUriResource --- START, uri:" + ((pUri != null) ? pUri.toString() : ""));
			final DocumentAttachment response;
			
			if((pUri != null) && (pContext != null))
			{
				if(UriUtils.isInAppDirectories(pContext, pUri))
					response = buildPrivateAttachmentDetails(pContext, pUri);
				else
					response = buildAttachmentDetails(pContext, pUri);
			}
			else
				response = new DocumentAttachment();
			
			return response;
		}
	}
}
