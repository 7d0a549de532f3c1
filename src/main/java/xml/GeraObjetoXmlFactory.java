package xml;

import beans.ResponseXml;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class GeraObjetoXmlFactory {

	private JAXBContext gContext;
	private Unmarshaller gUnmarshaller;

	/**
	 * Builds a new context and unmarshaller for the given package and stores both in fields.
	 */
	private void geraObjeto(String pNameSpace) throws JAXBException {

		gContext = JAXBContext.newInstance(pNameSpace);
		gUnmarshaller = gContext.createUnmarshaller();
	}

	/**
	 * Turns a response string into a ResponseXml using a StAX reader with DTDs and external
	 * entities turned off.
	 */
	public ResponseXml getObjetoFromXmlResponseXml(String xml) {

		ResponseXml retorno = null;
		try {
			// The context is built again on every call and is not reused.
			geraObjeto("beans");
			// Reader without DTD or external entity support
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// The text is read as characters, so a declared encoding does not re-decode it.
			retorno = (ResponseXml) gUnmarshaller.unmarshal(
					xif.createXMLStreamReader(new StringReader(xml)));
		} catch (JAXBException e) {
			System.out.printf(
					"Falha na criacao do objeto  beans.PinlessRequest.ResponseXml: %s%n", e);
		} catch (XMLStreamException e) {
			System.out.printf(
					"Falha na criacao do objeto  beans.PinlessRequest.ResponseXml: %s%n", e);
		}

		// null when building the context or reading the stream fails; the error is printed first.
		return retorno;
	}


}
