package teltadex;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import utils.Criptografia;

/**
 *
 * Manipula o arquivo de log de transações feitas no pos
 */
public class LogTransacoes {

    private FileInputStream is;
    private ArrayList readed;

    /**
     * Carrega os dados para a memória
     */
    public LogTransacoes() {
        try {
            is = new FileInputStream(DadosConstantes.ARQ_LOG_TRANSACOES_CRIPTO);
            try {
                // A decode failure sets readed to null. A missing file also leaves it null,
                // through the outer catch.
                readed = (ArrayList) new XMLDecoder(is).readObject();
            } catch (Exception e) {
                readed = null;
            }
            is.close();
        } catch (Exception e) {
            System.out.printf("LogTransacoes:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Cria uma lista (organizada na forma de tabela no arquivo) com os dados
     * criptografados da transação a ser desfeita; recargas de celular são
     * marcadas com "false"
     *
     * @param CodVenda: código de autorização da venda
     * @param NumCartao: numero do cartao
     * @param CodProc: código de processamento
     * @param valor: valor
     * @throws Exception
     */
    public void addDesfazimento(String CodVenda, String NumCartao, String CodProc, String valor) throws Exception {

        Criptografia cript = new Criptografia();

        // Rows written by addDesfazimento and addSucesso both have six encrypted fields: sale
        // code, card, processing code, value, then two more. Here field five is the flag and field
        // six is empty.
        ArrayList temp = new ArrayList();

        temp.add(cript.encryptString(CodVenda));
        temp.add(cript.encryptString(NumCartao));
        temp.add(cript.encryptString(CodProc));
        temp.add(cript.encryptString(valor));
        // The flag is "false" only when CodProc equals one of the two mobile top-up codes.
        temp.add(cript.encryptString((DadosConstantes.RecCelCreditoCodProc.equals(CodProc)
                || DadosConstantes.RecCelDebitoCodProc.equals(CodProc)) ? "false" : "true"));
        temp.add(cript.encryptString(""));

        // Rows are kept only in memory until Grava is called.
        readed.add(temp);
    }

    /**
     * Cria uma lista (organizada na forma de tabela no arquivo) com os dados
     * criptografados da transação concluída
     *
     * @param CodVenda: código de autorização da venda
     * @param NumCartao: numero do cartao
     * @param nsuTX: nsu transacao
     * @param CodProc: código de processamento
     * @param valor: valor
     * @throws Exception
     */
    public void addSucesso(String CodVenda, String NumCartao, String nsuTX, String CodProc, String valor) throws Exception {

        Criptografia cript = new Criptografia();

        // This uses the same six-field layout as addDesfazimento, but field five is empty and
        // field six holds nsuTX.
        ArrayList temp = new ArrayList();

        temp.add(cript.encryptString(CodVenda));
        temp.add(cript.encryptString(NumCartao));
        temp.add(cript.encryptString(CodProc));
        temp.add(cript.encryptString(valor));
        temp.add(cript.encryptString(""));
        temp.add(cript.encryptString(nsuTX));

        readed.add(temp);
    }

    /**
     * Remove um conjunto da lista
     *
     * @param indice
     */
    public void Remove(ArrayList indice) {
        // This removes the first row equal to the given list by ArrayList equality. If no row
        // matches, nothing changes.
        readed.remove(indice);
    }

    /**
     * Retorna a lista com dados sobre as transações
     *
     * @return
     */
    public ArrayList getLista() {
        return readed;
    }

    /**
     * Grava os dados no arquivo codificando as list
     */
    public void Grava() {
        try {
            //Codifica a lista em XML
            OutputStream os = new FileOutputStream(DadosConstantes.ARQ_LOG_TRANSACOES_CRIPTO);

            XMLEncoder encoder = new XMLEncoder(os);
            encoder.writeObject(readed);
            encoder.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
