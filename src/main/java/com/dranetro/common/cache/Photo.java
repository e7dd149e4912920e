package com.dranetro.common.cache;

import android.graphics.Bitmap;

/**
 * Provides the contact photo details of the account holder.
 */
public class Photo {

    private String photoId = "";
    private String phoneNumberCode = "";
    private String photoUri = "";
    private String thumbnailPhotoUri = "";
    /**
     * Null until set; the bitmap field is not set anywhere in this class.
     */
    private byte[] photoData = null;
    private Bitmap bitmap = null;

    /**
     * Get the photo data.
     * 
     * @return  the photo data
     */
    public byte[] getPhotoData() {
        return photoData;
    }

    /**
     * Get the photo URI.
     * 
     * @return  the photo URI
     */
    public String getPhotoUri() {
        return photoUri;
    }

    /**
     * Set the phone number code.
     * 
     * @param phoneNumberCode  the phone number code
     */
    public void setPhoneNumberCode(String phoneNumberCode) {
        this.phoneNumberCode = phoneNumberCode;
    }

    /**
     * Set the photo data.
     * 
     * @param photoData  the photo data
     */
    public void setPhotoData(byte[] photoData) {
        // The array is stored as given, so later changes by the caller show through.
        this.photoData = photoData;
    }

    /**
     * Set the photo ID.
     * 
     * @param photoId  the photo ID
     */
    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    /**
     * Set the photo URI.
     * 
     * @param photoUri  the photo URI
     */
    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    /**
     * Set the thumbnail photo URI.
     * 
     * @param thumbnailPhotoUri  the thumbnail photo URI
     */
    public void setThumbnailPhotoUri(String thumbnailPhotoUri) {
        this.thumbnailPhotoUri = thumbnailPhotoUri;
    }

    /**
     * Returns the string representation of the object.
     *
     * @return the string representation of the object
     */
    public String toString() {
        return Photo.class.getName() + "[strPhotoId=" + photoId
                + ",strPhoneNumberCode=" + phoneNumberCode + ",strPhotoUri=" + photoUri
                + ",strThumbnailPhotoUri=" + thumbnailPhotoUri
                + ",photoData=" + (photoData != null ? photoData.length : "")
                + "]";
    }
}
