package net.galralio.cassavacarp.provider.helper;

/**
 * One product: its id and name, as the server sends them.
 */
public class product {
    private String id;
    private String product_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
