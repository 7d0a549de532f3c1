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
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder puts the single Voucher before all Amount elements when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "voucher",
    "amount"
})
@XmlRootElement(name = "Product")
public class Product {

    @XmlElement(name = "Voucher", required = true)
    protected Voucher voucher;
    // Each Amount child adds one entry, in document order, and the list is the only store of
    // amounts.
    @XmlElement(name = "Amount", required = true)
    protected List<Amount> amount;
    // Plain text with no adapter, so spacing is kept and no numeric check is made here.
    @XmlAttribute(name = "AmountLimit", required = true)
    protected String amountLimit;
    // Stored as read and separate from the size of the amount list; nothing here keeps the two
    // equal. As an Integer wrapper, a missing attribute gives null, and unboxing it to int throws
    // NullPointerException.
    @XmlAttribute(name = "Amounts", required = true)
    protected Integer amounts;
    // Typed as anySimpleType, so the text is kept exactly as read, with no whitespace change.
    @XmlAttribute(name = "Category", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String category;
    @XmlAttribute(name = "Description", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String description;
    @XmlAttribute(name = "Name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    // Integer wrapper, so a missing Options attribute gives null rather than 0.
    @XmlAttribute(name = "Options", required = true)
    protected Integer options;
    // Whitespace is collapsed before use. NCName means the value has no spaces or colons and does
    // not start with a digit, and a marshalled value should keep to that.
    @XmlAttribute(name = "ProductCode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String productCode;
    // Same rules as ProductCode: collapsed whitespace and an NCName value.
    @XmlAttribute(name = "StoreGUI", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String storeGUI;

    /**
     * Gets the value of the voucher property.
     *
     * @return possible object is {@link Voucher }
     *
     */
    public Voucher getVoucher() {
        return voucher;
    }

    /**
     * Sets the value of the voucher property.
     *
     * @param value allowed object is {@link Voucher }
     *
     */
    public void setVoucher(Voucher value) {
        this.voucher = value;
    }

    /**
     * Gets the value of the amount property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the amount property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAmount().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Amount }
     *
     *
     */
    public List<Amount> getAmount() {
        // Created on first access so callers can add amounts directly. A product with no Amount
        // children yields an empty list here.
        if (amount == null) {
            amount = new ArrayList<Amount>();
        }
        return this.amount;
    }

    /**
     * Gets the value of the amountLimit property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAmountLimit() {
        return amountLimit;
    }

    /**
     * Sets the value of the amountLimit property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAmountLimit(String value) {
        this.amountLimit = value;
    }

    /**
     * Gets the value of the amounts property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getAmounts() {
        return amounts;
    }

    /**
     * Sets the value of the amounts property.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setAmounts(Integer value) {
        this.amounts = value;
    }

    /**
     * Gets the value of the category property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets the value of the category property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the options property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getOptions() {
        return options;
    }

    /**
     * Sets the value of the options property.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setOptions(Integer value) {
        this.options = value;
    }

    /**
     * Gets the value of the productCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * Sets the value of the productCode property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setProductCode(String value) {
        this.productCode = value;
    }

    /**
     * Gets the value of the storeGUI property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getStoreGUI() {
        return storeGUI;
    }

    /**
     * Sets the value of the storeGUI property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setStoreGUI(String value) {
        this.storeGUI = value;
    }

}
