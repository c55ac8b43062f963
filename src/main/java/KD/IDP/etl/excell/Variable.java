package KD.IDP.etl.excell;

/**
 * Excel模板中${name}变量的位置（页、行、列，从0开始）
 */
public class Variable {
    private String name = "";
    private int sheet = 0;
    private int row = 0;
    private int column = 0;

    public Variable() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSheet() {
        return sheet;
    }

    public void setSheet(int sheet) {
        this.sheet = sheet;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
