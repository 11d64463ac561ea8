/*
 * Data holder whose fields match the receivercall table's ten columns. A new instance starts with
 * id 0 and a null type.
 */
package app.ads.picker;

public class CallRecord {

    public String fullDate;
    public String halfDate;
    public String time;
    public String title;
    public String type;
    public String name;
    public String number;
    public String photo;
    public int id;
    public int smallIcon;

    public CallRecord() {
        type = null;
        id = 0;
    }
}
