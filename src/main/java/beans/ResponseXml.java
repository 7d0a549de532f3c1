package beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Root of the response document, bound by field access. The propOrder list fixes the element order
 * on output, and any added field must be listed there as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "statusCode",
    "statusDescription",
    "newSequence",
    "fileData",
    "merchantId",
    "company",
    "companyCity",
    "companyPhone",
    "transDate",
    "transTime"
})
@XmlRootElement(name = "ResponseXml")
public class ResponseXml {

    // The loader continues only when this is 0. Any other value stops it before the product file
    // is read or anything is written. As an Integer it is null when the element is missing.
    @XmlElement(name = "StatusCode", required = true)
    protected Integer statusCode;
    @XmlElement(name = "StatusDescription", required = true)
    protected String statusDescription;
    @XmlElement(name = "NewSequence", required = true)
    protected Integer newSequence;
    // With a status of 0, the loader reads the product file through this element, so it has to be
    // present in a successful response.
    @XmlElement(name = "FileData", required = true)
    protected FileData fileData;
    // Whitespace is trimmed and collapsed before the value is stored, as for an NCName.
    @XmlElement(name = "MerchantId", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String merchantId;
    // Company, city and phone are separate element types rather than plain strings, so their
    // contents are bound by those classes.
    @XmlElement(name = "Company", required = true)
    protected Company company;
    @XmlElement(name = "CompanyCity", required = true)
    protected CompanyCity companyCity;
    @XmlElement(name = "CompanyPhone", required = true)
    protected CompanyPhone companyPhone;
    // Date and time stay as NMTOKEN text with whitespace collapsed. They are not parsed into date
    // or time types here.
    @XmlElement(name = "TransDate", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String transDate;
    @XmlElement(name = "TransTime", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String transTime;

    /**
     * Gets the value of the statusCode property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * Sets the value of the statusCode property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }

    /**
     * Gets the value of the statusDescription property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Sets the value of the statusDescription property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStatusDescription(String value) {
        this.statusDescription = value;
    }

    /**
     * Gets the value of the newSequence property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getNewSequence() {
        return newSequence;
    }

    /**
     * Sets the value of the newSequence property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setNewSequence(Integer value) {
        this.newSequence = value;
    }

    /**
     * Gets the value of the fileData property.
     *
     * @return
     *     possible object is
     *     {@link FileData }
     *
     */
    public FileData getFileData() {
        return fileData;
    }

    /**
     * Sets the value of the fileData property.
     *
     * @param value
     *     allowed object is
     *     {@link FileData }
     *
     */
    public void setFileData(FileData value) {
        this.fileData = value;
    }

    /**
     * Gets the value of the merchantId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMerchantId() {
        return merchantId;
    }

    /**
     * Sets the value of the merchantId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMerchantId(String value) {
        this.merchantId = value;
    }

    /**
     * Gets the value of the company property.
     *
     * @return
     *     possible object is
     *     {@link Company }
     *
     */
    public Company getCompany() {
        return company;
    }

    /**
     * Sets the value of the company property.
     *
     * @param value
     *     allowed object is
     *     {@link Company }
     *
     */
    public void setCompany(Company value) {
        this.company = value;
    }

    /**
     * Gets the value of the companyCity property.
     *
     * @return
     *     possible object is
     *     {@link CompanyCity }
     *
     */
    public CompanyCity getCompanyCity() {
        return companyCity;
    }

    /**
     * Sets the value of the companyCity property.
     *
     * @param value
     *     allowed object is
     *     {@link CompanyCity }
     *
     */
    public void setCompanyCity(CompanyCity value) {
        this.companyCity = value;
    }

    /**
     * Gets the value of the companyPhone property.
     *
     * @return
     *     possible object is
     *     {@link CompanyPhone }
     *
     */
    public CompanyPhone getCompanyPhone() {
        return companyPhone;
    }

    /**
     * Sets the value of the companyPhone property.
     *
     * @param value
     *     allowed object is
     *     {@link CompanyPhone }
     *
     */
    public void setCompanyPhone(CompanyPhone value) {
        this.companyPhone = value;
    }

    /**
     * Gets the value of the transDate property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTransDate() {
        return transDate;
    }

    /**
     * Sets the value of the transDate property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTransDate(String value) {
        this.transDate = value;
    }

    /**
     * Gets the value of the transTime property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTransTime() {
        return transTime;
    }

    /**
     * Sets the value of the transTime property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTransTime(String value) {
        this.transTime = value;
    }

}
