package KD.IDP.integrate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 服务器节点校验码的加密：MD5 摘要的十六进制文本（小写，32 位）。
 */
public class Encrypt {

  public static String MD5Encode(String text) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] digest = md.digest(text.getBytes("UTF-8"));
      StringBuffer hex = new StringBuffer();
      for (int i = 0; i < digest.length; i++) {
        hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
      }
      return hex.toString();
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e.getMessage());
    }
    catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }
}
