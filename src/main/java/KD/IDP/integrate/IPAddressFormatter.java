package KD.IDP.integrate;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

/**
 * IP 地址输入框的格式：四段 0-255 的数字，以点分隔；空文本为空值。
 */
public class IPAddressFormatter extends DefaultFormatter {

  public IPAddressFormatter() {
    setOverwriteMode(false);
  }

  public Object stringToValue(String text) throws ParseException {
    if (text == null || text.trim().length() == 0) {
      return null;
    }
    String[] parts = text.trim().split("\\.", -1);
    if (parts.length != 4) {
      throw new ParseException("IP 地址须为四段：" + text, 0);
    }
    for (int i = 0; i < 4; i++) {
      try {
        int n = Integer.parseInt(parts[i]);
        if (n < 0 || n > 255 || parts[i].length() > 3) {
          throw new ParseException("IP 地址每段为 0-255：" + text, i);
        }
      }
      catch (NumberFormatException e) {
        throw new ParseException("IP 地址每段为 0-255：" + text, i);
      }
    }
    return text.trim();
  }

  public String valueToString(Object value) throws ParseException {
    return (value == null) ? "" : value.toString();
  }
}
