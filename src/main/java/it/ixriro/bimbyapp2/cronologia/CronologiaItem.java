/*
 * Holds one history entry: a recipe id and the visit time as a text string. The one-argument
 * constructor stamps the current time as day-month-year and 24-hour clock, while the two-argument
 * constructor keeps a given string unchanged. The type is Serializable.
 */
package it.ixriro.bimbyapp2.cronologia;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CronologiaItem implements Serializable {
    private int idricetta;
    private String data;

    public CronologiaItem(int idricetta) {
        this.idricetta = idricetta;

        Date d = Calendar.getInstance().getTime();
        // HH is the 0–23 hour, so midnight is written as 00.
        this.data = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ITALY).format(d);
    }

    public CronologiaItem(int idricetta, String data) {
        this.idricetta = idricetta;
        this.data = data;
    }

    public String toString() {
        return "{" + "idricetta=" + idricetta + ",data=" + "'" + data + "}";
    }

    /**
     * Compares the recipe id only, so two visits to the same recipe at different times are equal.
     */
    public boolean equals(Object obj) {
        if (obj instanceof CronologiaItem) {
            CronologiaItem t = (CronologiaItem) obj;
            return (t.getIdricetta() == getIdricetta());
        }

        return false;
    }

    public String getData() {
        return this.data;
    }

    public int getIdricetta() {
        return this.idricetta;
    }
}
