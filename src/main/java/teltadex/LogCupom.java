package teltadex;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import utils.Criptografia;

/**
 * Manipula o arquivo com os cupons antigos
 *
 */
public class LogCupom {

    private FileInputStream is;
    private ArrayList readed;
    private DadosConstantes Const;

    /**
     * Carrega o arquivo na memória
     */
    public LogCupom() {
        try {
            Const = new DadosConstantes();
            is = new FileInputStream(DadosConstantes.ARQ_CUPOM);
            // The file must hold one XML-encoded ArrayList. If it is missing or cannot be decoded,
            // the exception is only printed and readed stays null.
            try {
                readed = (ArrayList) new XMLDecoder(is).readObject();
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Criptografa o último cupom, substitui o primeiro conjunto da lista por
     * ele e grava o arquivo
     *
     * @param ultimoCupom
     */
    public void addCupom(String ultimoCupom) {
        try {
            Criptografia cript = new Criptografia();
            ultimoCupom = cript.encryptString(ultimoCupom);

            ArrayList temp = new ArrayList();
            // The guard keeps remove(0) from throwing on an empty list. The first entry is
            // replaced in place, so [A, B] becomes [[novo], B].
            if (!readed.isEmpty()) {
                readed.remove(0);
            }
            temp.add(ultimoCupom);
            readed.add(0, temp);
            // The whole list is rewritten at once. Any exception up to here is printed and the
            // file is left unwritten.
            Grava();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Erro ao criptografar cupom");
        }

    }

    /**
     * Acrescenta uma lista a estrutura (já organizada como tabela), formada da
     * data criptografada, e grava o arquivo
     *
     * @param ultimaData
     * @throws Exception
     */
    public void addData(String ultimaData) throws Exception {

        Criptografia cript = new Criptografia();
        ultimaData = cript.encryptString(ultimaData);

        ArrayList temp = new ArrayList();

        // Only a list with two or more entries loses its second entry, so [A, B, C] becomes [A, C,
        // [data]].
        if (readed.size() > 1) {
            readed.remove(1);
        }

        temp.add(ultimaData);
        readed.add(temp);

        // This method has no catch, so an encryption exception reaches the caller before anything
        // is written.
        Grava();
    }

    /**
     * Método que retorna a lista com todos os conjuntos de dados
     *
     * @return ArrayList com os conjuntos de dados do arquivo
     */
    public ArrayList getLista() {
        return readed;
    }

    /**
     * Escreve os dados alterados no arquivo
     */
    public void Grava() {

        try {
            //Codifica a lista em XML
            OutputStream os = new FileOutputStream(DadosConstantes.ARQ_CUPOM);
            XMLEncoder encoder = new XMLEncoder(os);
            encoder.writeObject(readed);
            encoder.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
