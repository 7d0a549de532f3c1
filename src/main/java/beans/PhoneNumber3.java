/*
 * Binds the field-less element PhoneNumber3, which PhoneNumbers holds as a required child, so it
 * marshals empty.
 */
package beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "PhoneNumber3")
public class PhoneNumber3 {

}
