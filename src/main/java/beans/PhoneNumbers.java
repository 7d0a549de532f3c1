package beans;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the sequence PhoneNumber1 through PhoneNumber4 when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "phoneNumber1",
    "phoneNumber2",
    "phoneNumber3",
    "phoneNumber4"
})
@XmlRootElement(name = "PhoneNumbers")
public class PhoneNumbers {

    // Only PhoneNumber1 carries a value. As a BigInteger it loses leading zeros and cannot hold
    // signs, spaces or dashes; for example, "011 555" does not convert.
    @XmlElement(name = "PhoneNumber1", required = true)
    protected BigInteger phoneNumber1;
    // PhoneNumber2 to PhoneNumber4 bind to empty types, so only whether the element is present is
    // kept. Any digits written inside them are lost on reading.
    @XmlElement(name = "PhoneNumber2", required = true)
    protected PhoneNumber2 phoneNumber2;
    @XmlElement(name = "PhoneNumber3", required = true)
    protected PhoneNumber3 phoneNumber3;
    @XmlElement(name = "PhoneNumber4", required = true)
    protected PhoneNumber4 phoneNumber4;

    /**
     * Gets the value of the phoneNumber1 property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getPhoneNumber1() {
        return phoneNumber1;
    }

    /**
     * Sets the value of the phoneNumber1 property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setPhoneNumber1(BigInteger value) {
        this.phoneNumber1 = value;
    }

    /**
     * Gets the value of the phoneNumber2 property.
     *
     * @return possible object is {@link PhoneNumber2 }
     *
     */
    public PhoneNumber2 getPhoneNumber2() {
        return phoneNumber2;
    }

    /**
     * Sets the value of the phoneNumber2 property.
     *
     * @param value allowed object is {@link PhoneNumber2 }
     *
     */
    public void setPhoneNumber2(PhoneNumber2 value) {
        this.phoneNumber2 = value;
    }

    /**
     * Gets the value of the phoneNumber3 property.
     *
     * @return possible object is {@link PhoneNumber3 }
     *
     */
    public PhoneNumber3 getPhoneNumber3() {
        return phoneNumber3;
    }

    /**
     * Sets the value of the phoneNumber3 property.
     *
     * @param value allowed object is {@link PhoneNumber3 }
     *
     */
    public void setPhoneNumber3(PhoneNumber3 value) {
        this.phoneNumber3 = value;
    }

    /**
     * Gets the value of the phoneNumber4 property.
     *
     * @return possible object is {@link PhoneNumber4 }
     *
     */
    public PhoneNumber4 getPhoneNumber4() {
        return phoneNumber4;
    }

    /**
     * Sets the value of the phoneNumber4 property.
     *
     * @param value allowed object is {@link PhoneNumber4 }
     *
     */
    public void setPhoneNumber4(PhoneNumber4 value) {
        this.phoneNumber4 = value;
    }

}
