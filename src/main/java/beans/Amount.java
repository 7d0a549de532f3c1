package beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds one Amount element whose three attributes are all required. With FIELD access JAXB reads
 * and writes the fields directly, so the accessors below play no part in binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Amount")
public class Amount {

    /**
     * Typed as anySimpleType, so the text is kept exactly as read, with no whitespace collapsing
     * or type check. A missing attribute leaves the field null.
     */
    @XmlAttribute(name = "Display", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String display;
    @XmlAttribute(name = "UpcNumber", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String upcNumber;
    @XmlAttribute(name = "Value", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String value;

    /**
     * Gets the value of the display property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDisplay() {
        return display;
    }

    /**
     * Sets the value of the display property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDisplay(String value) {
        this.display = value;
    }

    /**
     * Gets the value of the upcNumber property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getUpcNumber() {
        return upcNumber;
    }

    /**
     * Sets the value of the upcNumber property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setUpcNumber(String value) {
        this.upcNumber = value;
    }

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

}
