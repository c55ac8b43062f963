package KD.IDP.webeditor;

/**
 * 日常指标类
 */
public class FreshMeasure {

}
