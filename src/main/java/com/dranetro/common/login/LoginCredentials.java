/*
 * Holds the user name, password and scan card entered at login, plus remember-me flags.
 * hasLoginCredentials reports whether a non-blank name and password are held while the remember-me
 * feature is on, and matchesCredentials compares given values against them byte by byte. toString
 * reports only whether each value is set, never the values themselves.
 */
package com.dranetro.common.login;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

//-----------------------------------------------------------------------------
public class LoginCredentials
{
   private boolean bRememberMe = false;
   /**
    * Defaults to on; turning it off makes hasLoginCredentials, and so matchesCredentials, return
    * false whatever is stored.
    */
   private boolean bRememberMeFeature = true;

   private boolean bSaved = false;

   private String userName = null;

   private String password = null;

   private String scanCard = null;

   //----------------------------------------------------------------------------
   public LoginCredentials()
   {}

   //----------------------------------------------------------------------------
   public boolean getSaved()
   {
      return bSaved;
   }

   //----------------------------------------------------------------------------
   public boolean hasLoginCredentials()
   {
      boolean bHasCredentials = false;

      // A password of "   " counts as absent, because both values are trimmed before the emptiness
      // test.
      if(password != null && !"".equals(password.trim()))
      {
         if(userName != null && !"".equals(userName.trim()))
         {
            if(bRememberMeFeature)
               bHasCredentials = true;
         }
      }

      return bHasCredentials;
   }

   //----------------------------------------------------------------------------
   public boolean matchesCredentials(String strUserName, String strPassword)
   {
      boolean bMatched = false;

      // Blank input returns false before the stored values are consulted.
      if(strUserName != null && !"".equals(strUserName.trim()))
      {
         if(strPassword != null && !"".equals(strPassword.trim()))
         {
            if(hasLoginCredentials())
            {
               if(userName != null && password != null)
               {
                  // The UTF-8 bytes are compared exactly and case-sensitively, and neither side is
                  // trimmed here, so a stored "bob " does not match "bob".
                  boolean bUsernameMatches = MessageDigest.isEqual(userName.getBytes(StandardCharsets.UTF_8),
                                                                   strUserName.getBytes(StandardCharsets.UTF_8));
                  boolean bPasswordMatches = MessageDigest.isEqual(password.getBytes(StandardCharsets.UTF_8),
                                                                   strPassword.getBytes(StandardCharsets.UTF_8));

                  // Both the name and the password must match; a right name with a wrong password
                  // gives false.
                  if(bUsernameMatches && bPasswordMatches)
                     bMatched = true;
               }
            }
         }
      }

      return bMatched;
   }

   //----------------------------------------------------------------------------
   public void setSaved(boolean bSaved)
   {
      this.bSaved = bSaved;
   }

   public void setPassword(String password)
   {
      this.password = password;
   }

   public void setRememberMe(boolean bRememberMe)
   {
      this.bRememberMe = bRememberMe;
   }

   public void setRememberMeFeature(boolean bRememberMeFeature)
   {
      this.bRememberMeFeature = bRememberMeFeature;
   }

   public void setScanCard(String scanCard)
   {
      this.scanCard = scanCard;
   }

   public void setUserName(String userName)
   {
      this.userName = userName;
   }

   //----------------------------------------------------------------------------
   public String toString()
   {
      // Prints booleans for the password, user name and scan card instead of their contents, so
      // the string holds none of those values.
      return (LoginCredentials.class.getName() + "[" + "bPassword=" +
             (password != null && !"".equals(password.trim()))+ ", bUserName=" +
             (userName != null && !"".equals(userName.trim())) + ", bScanCard=" +
             (scanCard != null && !"".equals(scanCard.trim())) + ", bRememberMe=" +
              bRememberMe + ", bRememberMeFeature=" + bRememberMeFeature + "]");
   }

}
