/*
 * Maps a Category XML element through JAXB field access: the Name and Products attributes and a
 * repeated Product child list. The Products count is read as given and is never checked against
 * the size of the list.
 */
package beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Categoria (operadora) da tabela de recarga: nome, quantidade de produtos e os Product.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "product"
})
@XmlRootElement(name = "Category")
public class Category {

    @XmlElement(name = "Product", required = true)
    protected List<Product> product;
    @XmlAttribute(name = "Name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "Products", required = true)
    protected Integer products;

    // The list is created on first call, so this never returns null. It hands back the live list,
    // so callers add or remove Product entries on it directly.
    public List<Product> getProduct() {
        if (product == null) {
            product = new ArrayList<Product>();
        }
        return this.product;
    }

    public String getName() {
        return name;
    }

    public Integer getProducts() {
        return products;
    }
}
