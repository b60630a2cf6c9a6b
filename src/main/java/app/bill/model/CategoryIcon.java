/*
 * Pairs a name with an int drawable value; Java-serializable, with no behavior.
 */
package app.bill.model;

import java.io.Serializable;

public class CategoryIcon implements Serializable {
    public String name;
    public int drawable;
}
