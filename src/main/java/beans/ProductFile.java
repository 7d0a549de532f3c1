package beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binds the ProductFile element by field access, so JAXB reads and writes the fields directly and
 * the getter and setter names, such as getLRC, play no part in the mapping. The propOrder list
 * fixes the order in which child elements are written. A new mapped field must also be added to
 * that list, or JAXB rejects the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "stationTypeName",
    "groupType",
    "characterSet",
    "groupName",
    "categorizingType",
    "effectiveDate",
    "groupNumber",
    "productVersion",
    "phoneNumbers",
    "numberOfCategories",
    "category",
    "graphics",
    "lrc"
})
@XmlRootElement(name = "ProductFile")
public class ProductFile {

    // Every element is marked required, but that only shapes the generated schema. Unmarshalling
    // does not reject a document that leaves one out; the matching field then stays null.
    @XmlElement(name = "StationTypeName", required = true)
    protected String stationTypeName;
    // The adapter trims leading and trailing whitespace and collapses inner runs to a single space
    // before the value is stored, in line with the NCName schema type.
    @XmlElement(name = "GroupType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String groupType;
    // Numeric elements are held as Integer rather than int, so an absent element reads back as
    // null. Callers that unbox these values need the element to be present.
    @XmlElement(name = "CharacterSet", required = true)
    protected Integer characterSet;
    @XmlElement(name = "GroupName", required = true)
    protected String groupName;
    @XmlElement(name = "CategorizingType", required = true)
    protected Integer categorizingType;
    // Kept as plain text; no date parsing or format check happens here.
    @XmlElement(name = "EffectiveDate", required = true)
    protected String effectiveDate;
    @XmlElement(name = "GroupNumber", required = true)
    protected Integer groupNumber;
    @XmlElement(name = "ProductVersion", required = true)
    protected Integer productVersion;
    @XmlElement(name = "PhoneNumbers", required = true)
    protected PhoneNumbers phoneNumbers;
    // Declared count of categories as sent in the document. Nothing ties it to the size of the
    // category list, and the loader uses this count, not the list, to decide whether to walk the
    // categories.
    @XmlElement(name = "NumberOfCategories", required = true)
    protected Integer numberOfCategories;
    // Each Category element repeats directly under ProductFile with no wrapper element. The list
    // has no setter and is changed through the getter.
    @XmlElement(name = "Category", required = true)
    protected List<Category> category;
    @XmlElement(name = "Graphics", required = true)
    protected Graphics graphics;
    // Whitespace in the LRC value is collapsed in the same way as GroupType before it is stored.
    @XmlElement(name = "LRC", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String lrc;

    /**
     * Gets the value of the stationTypeName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStationTypeName() {
        return stationTypeName;
    }

    /**
     * Sets the value of the stationTypeName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStationTypeName(String value) {
        this.stationTypeName = value;
    }

    /**
     * Gets the value of the groupType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getGroupType() {
        return groupType;
    }

    /**
     * Sets the value of the groupType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setGroupType(String value) {
        this.groupType = value;
    }

    /**
     * Gets the value of the characterSet property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getCharacterSet() {
        return characterSet;
    }

    /**
     * Sets the value of the characterSet property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setCharacterSet(Integer value) {
        this.characterSet = value;
    }

    /**
     * Gets the value of the groupName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Sets the value of the groupName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setGroupName(String value) {
        this.groupName = value;
    }

    /**
     * Gets the value of the categorizingType property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getCategorizingType() {
        return categorizingType;
    }

    /**
     * Sets the value of the categorizingType property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setCategorizingType(Integer value) {
        this.categorizingType = value;
    }

    /**
     * Gets the value of the effectiveDate property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * Sets the value of the effectiveDate property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEffectiveDate(String value) {
        this.effectiveDate = value;
    }

    /**
     * Gets the value of the groupNumber property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getGroupNumber() {
        return groupNumber;
    }

    /**
     * Sets the value of the groupNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setGroupNumber(Integer value) {
        this.groupNumber = value;
    }

    /**
     * Gets the value of the productVersion property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getProductVersion() {
        return productVersion;
    }

    /**
     * Sets the value of the productVersion property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setProductVersion(Integer value) {
        this.productVersion = value;
    }

    /**
     * Gets the value of the phoneNumbers property.
     *
     * @return
     *     possible object is
     *     {@link PhoneNumbers }
     *
     */
    public PhoneNumbers getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Sets the value of the phoneNumbers property.
     *
     * @param value
     *     allowed object is
     *     {@link PhoneNumbers }
     *
     */
    public void setPhoneNumbers(PhoneNumbers value) {
        this.phoneNumbers = value;
    }

    /**
     * Gets the value of the numberOfCategories property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getNumberOfCategories() {
        return numberOfCategories;
    }

    /**
     * Sets the value of the numberOfCategories property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setNumberOfCategories(Integer value) {
        this.numberOfCategories = value;
    }

    /**
     * Gets the value of the category property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the category property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCategory().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Category }
     *
     *
     */
    public List<Category> getCategory() {
        // Created on first access, so this getter never returns null. An empty list means no
        // Category elements were read.
        if (category == null) {
            category = new ArrayList<>();
        }
        return this.category;
    }

    /**
     * Gets the value of the graphics property.
     *
     * @return
     *     possible object is
     *     {@link Graphics }
     *
     */
    public Graphics getGraphics() {
        return graphics;
    }

    /**
     * Sets the value of the graphics property.
     *
     * @param value
     *     allowed object is
     *     {@link Graphics }
     *
     */
    public void setGraphics(Graphics value) {
        this.graphics = value;
    }

    /**
     * Gets the value of the lrc property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLRC() {
        return lrc;
    }

    /**
     * Sets the value of the lrc property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLRC(String value) {
        this.lrc = value;
    }

}
