package KD.IDP.basic;

/**
 * 配置文件（key=value）：即 java.util.Properties。
 */
public class Properties extends java.util.Properties {
}
