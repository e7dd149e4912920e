/*
 * Holds the session state returned at login: session id, timestamp, a numeric user type, a letter
 * type code, the scan card id and a guid. hasUserType requires a non-blank session id and numeric
 * type 2, then, for types 1 to 4, a code letter of c, s, e or o; isCustomerType applies the letter
 * code more loosely. Equality and hashing use only the session id, timestamp and numeric type.
 */
package com.dranetro.common.login;

import java.util.Locale;

//-----------------------------------------------------------------------------
public class SessionInfo
{
   // VOS SessionID.
   private String sid = "";

   /**
    * Set only through setTimestamp and has no getter, but it takes part in equals, hashCode and
    * toString.
    */
   private long timestamp = 0;

   private int userType = 0;

   private String scanCardId = "";

   /**
    * Compared case-insensitively after trimming, so " C " counts as "c".
    */
   private String userTypeCode = null;

   private String guid = null;

   //----------------------------------------------------------------------------
   public SessionInfo()
   {
   }

   public String getGuid()
   {
      return guid;
   }

   public String getScanCardId()
   {
      return scanCardId;
   }

   public String getSid()
   {
      return sid;
   }

   public int getUserType()
   {
      return userType;
   }

   //----------------------------------------------------------------------------
   public boolean isCustomerType()
   {
      // True unless userType is not 1 and the code is a non-blank value other than "c"; so a null
      // code, or userType 1 with code "s", still counts as a customer.
      boolean bIsCustomer = true;

      if(userType != 1)
      {
         if(userTypeCode != null && !"".equals(userTypeCode.trim()))
            if(!"c".equals(userTypeCode.toLowerCase(Locale.US).trim()))
               bIsCustomer = false;
      }

      return bIsCustomer;
   }

   public boolean equals(Object obj)
   {
      if(obj == null)
         return false;

      if(this == obj)
         return true;

      // An exact class check, so an instance of a subclass never equals a SessionInfo.
      if(SessionInfo.class != obj.getClass())
         return false;

      SessionInfo other = (SessionInfo) obj;

      // Two null ids are equal; a null id and a non-null id are not.
      if(sid == null)
      {
         if(other.sid != null)
            return false;
      }
      else if(!sid.equals(other.sid))
         return false;

      return (timestamp == other.timestamp && userType == other.userType);
   }

   //----------------------------------------------------------------------------
   public boolean hasUserType(int type)
   {
      boolean bHasUserType = false;

      // Example: sid "abc", userType 2 and code "S" give true for type 2 and false for types 1, 3
      // and 4; with userType 1, every type gives false.
      switch(type)
      {
         case 1:
            if((getSid() != null) && !"".equals(getSid().trim()))
               if(getUserType() == 2)
                  if(userTypeCode != null)
                     if("c".equals(userTypeCode.toLowerCase(Locale.US).trim()))
                        bHasUserType = true;
            break;

         case 2:
            if((getSid() != null) && !"".equals(getSid().trim()))
               if(getUserType() == 2)
                  if(userTypeCode != null)
                     if("s".equals(userTypeCode.toLowerCase(Locale.US).trim()))
                        bHasUserType = true;
            break;

         case 3:
            if((getSid() != null) && !"".equals(getSid().trim()))
               if(getUserType() == 2)
                  if(userTypeCode != null)
                     if("e".equals(userTypeCode.toLowerCase(Locale.US).trim()))
                        bHasUserType = true;
            break;

         case 4:
            if((getSid() != null) && !"".equals(getSid().trim()))
               if(getUserType() == 2)
                  if(userTypeCode != null)
                     if("o".equals(userTypeCode.toLowerCase(Locale.US).trim()))
                        bHasUserType = true;
            break;

         // Any other type only needs a logged-in session.
         default:
            // The letter code is not checked here, so a null code still passes.
            if((getSid() != null) && !"".equals(getSid().trim()))
               if(getUserType() == 2)
                  bHasUserType = true;
            break;
      }

      return bHasUserType;
   }

   public void setGuid(String guid)
   {
      this.guid = guid;
   }

   public void setScanCardId(String scanCardId)
   {
      this.scanCardId = scanCardId;
   }

   public void setSid(String sid)
   {
      this.sid = sid;
   }

   public void setTimestamp(long timestamp)
   {
      this.timestamp = timestamp;
   }

   public void setUserTypeCode(String userTypeCode)
   {
      this.userTypeCode = userTypeCode;
   }

   public void setUserType(int userType)
   {
      this.userType = userType;
   }

   //----------------------------------------------------------------------------
   public int hashCode()
   {
      int prime = 31;
      int result = 1;

      // Each step adds prime times the running value to itself, so with sid null, timestamp 0 and
      // userType 0 the result goes 1, 32, 1024, 32768; the fields used are the same as in equals,
      // so equal sessions hash alike.
      result += prime * result + ((sid == null) ? 0 : sid.hashCode());
      // Folds the 64-bit timestamp into 32 bits by XOR of its high and low halves.
      result += prime * result + (int) (timestamp ^ (timestamp >>>32));
      result += prime * result + (userType);
      return result;
   }

   //----------------------------------------------------------------------------
   public String toString()
   {
      // Unlike LoginCredentials.toString, this prints the session id and every other field as it
      // is.
      return(SessionInfo.class.getName() + "[SID=" + sid + ", TIMESTAMP=" + timestamp + ", USERTYPE=" +
             userType + ", strScanCardId=" + scanCardId + ", USERTYPE_CODE=" + userTypeCode + ", GUID=" + guid + "]");
   }
}
