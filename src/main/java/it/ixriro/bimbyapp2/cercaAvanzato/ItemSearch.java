/*
 * Holds a list entry's id and name and compares entries by id alone, so a HashSet of them can be
 * queried with a freshly built instance; equals, hashCode and toString all ignore the name.
 */
package it.ixriro.bimbyapp2.cercaAvanzato;

class ItemSearch{

    private int itemId;
    private String itemName;

    public ItemSearch(int itemId, String itemName){
        this.itemId = itemId;
        this.itemName = itemName;
    }

    @Override
    public boolean equals(Object obj) {
        if( !(obj instanceof ItemSearch) ) return false;

        ItemSearch item = (ItemSearch)obj;
        return item.getItemId() == this.getItemId();
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, which keeps HashSet lookups consistent with equals.
        return this.getItemId();
    }

    @Override
    public String toString() {
        return String.valueOf(this.getItemId());
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

}
