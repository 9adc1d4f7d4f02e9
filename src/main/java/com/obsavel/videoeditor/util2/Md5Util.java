/*
 * Hashes a string with MD5 and returns the lowercase hex form, or null for null input, or an empty
 * string if hashing fails.
 */
package com.obsavel.videoeditor.util2;

import java.security.MessageDigest;

/**
 * 
 * @Description 字符串MD5加密
 *
 */
public class Md5Util {
	 public static String md5(String strSrc){
		 MessageDigest md5 = null;
		 try {
		   md5 = MessageDigest.getInstance("MD5");
		      if(strSrc == null) return null;
		   char[] chars = strSrc.toCharArray();
		   byte[] bytes = new byte[chars.length];
		   for(int i=0;i<chars.length;i++){
		    // Each char keeps only its low 8 bits, so characters above U+00FF hash as their
		    // truncated byte.
		    bytes[i] = (byte) chars[i];
		   }
		   byte[] result = md5.digest(bytes);
		   StringBuffer sb = new StringBuffer();
		   for(int i=0;i<result.length;i++){
		     if((result[i] & 0xFF)<0x10){
		      sb.append("0");
		     }
		    sb.append(Integer.toHexString(result[i] & 0xFF));
		   }
		   return sb.toString();
		 } catch (Exception e) {
		   e.printStackTrace();
		   return "";
		 } 
	}	
}
