/*
 * Converts raw text typed or stored by the program into display forms and checks some of it: input
 * is stripped down to digits, then rebuilt as Brazilian-style money amounts, dd/mm/yyyy date
 * masks, CPF numbers, card numbers and phone numbers as the digit count grows. Most formatters
 * follow the same path: FormataEntrada decides for each character whether it is a digit, the
 * filters keep only those, and getFormatado picks a formatter by a numeric type code. The instance
 * methods also build timestamps and create starter data files. They read file names and the line
 * separator from the DadosConstantes object held in Const.
 */
package utils;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import teltadex.DadosConstantes;

public class Formata {
    /**
     * Instance held only for its file-name and line-separator constants; the static methods cannot
     * reach it, so IniArquivo and ColocaSeparadorLinha need a Formata object.
     */
    private DadosConstantes Const = new DadosConstantes();

    /**
     * Turns a timestamp of the form year-month-day hour:minute:second into day/month/year
     * hour:minute:second. Only the first two characters of the seconds are kept, so a fraction
     * such as ".0" after them is dropped. Input without a space, with fewer than three date or
     * time parts, or with under two second characters throws.
     */
    public static String FormataDataHora(String tmp) {
        String[] Lista = tmp.split(" ");
        String[] Lista1 = Lista[0].split("-");
        String[] Lista2 = Lista[1].split(":");

        return Lista1[2] + "/" + Lista1[1] + "/" + Lista1[0] + " " + Lista2[0] + ":" + Lista2[1] + ":" + Lista2[2].substring(0, 2);
    }


    /**
     * Returns true only for the ASCII characters '0' to '9'. It compares the character, as a
     * one-letter string, against each entry of a list rebuilt on every call, so every other
     * character, including non-ASCII digits, gives false.
     */
    public static boolean FormataEntrada(char Valor) {
        //Checa Se é numero
        boolean flag = false;
        List permitidas = new ArrayList();
        permitidas.add("0");
        permitidas.add("1");
        permitidas.add("2");
        permitidas.add("3");
        permitidas.add("4");
        permitidas.add("5");
        permitidas.add("6");
        permitidas.add("7");
        permitidas.add("8");
        permitidas.add("9");

        Iterator i = permitidas.iterator();
        while (i.hasNext()) {
            String tmp = (String) i.next();
            String tmp2 = String.valueOf(Valor);
            if (tmp.equals(tmp2)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Keeps only the characters accepted by FormataEntrada, in their order, so "12a-3" gives
     * "123"; an empty string gives an empty result.
     */
    public static String FormataPalavra(String Valor) {
        String tmp = "";
        if (Valor.length() > 0) {
            for (int i = 0; i < Valor.length(); i++) {
                char letra = Valor.charAt(i);
                if (Formata.FormataEntrada(letra)) {
                    tmp = tmp + letra;
                }
            }
        }
        return tmp;
    }


    /**
     * Formats digits as a Brazilian-style money amount: the last two digits become cents after a
     * comma and the rest is grouped by three with dots, so "1234567" becomes "12.345,67".
     * Non-digits are discarded first, which lets it reformat text that already carries separators.
     */
    private String trataValor(String tmp) {
        String ret = "";
        String txt = "";
        int tam_tmp = tmp.length();

        for (int i = 0; i < tam_tmp; i++) {
            if (FormataEntrada(tmp.charAt(i))) {
                txt = txt + tmp.charAt(i);
            }
        }
        //gera o valor em formato de reais/centavos
        if (txt.length() < 5) {
            // Below five digits the text is reparsed as an int, dropping leading zeros left by an
            // earlier format. For example "0,12" gives digits "012", then "12", then "0,12" again.
            // No digits at all becomes "0", which ends as "0,00".
            int valor = Integer.valueOf(txt.isEmpty() ? "0" : txt);
            txt = String.valueOf(valor);
        }

        int tam = txt.length();

        // Each branch places the comma two digits from the end; from six digits on, a dot goes
        // before every further block of three, so the leading block holds one to three digits,
        // e.g. six digits "123456" give "1.234,56".
        if (tam == 1) {
            ret = "0,0" + txt;
        } else if (tam == 2) {
            ret = "0," + txt;
        } else if (tam == 3) {
            ret = txt.substring(0, 1) + "," + txt.substring(1, 3);
        } else if (tam == 4 || tam == 5) {
            ret = txt.substring(0, tam - 2) + "," + txt.substring(tam - 2, tam);
        } else if (tam == 6 || tam == 7 || tam == 8) {
            ret = txt.substring(0, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        } else if (tam == 9 || tam == 10 || tam == 11) {
            ret = txt.substring(0, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        } else if (tam == 12 || tam == 13 || tam == 14) {
            ret = txt.substring(0, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        } else if (tam == 15 || tam == 16 || tam == 17) {
            ret = txt.substring(0, tam - 14) + "." + txt.substring(tam - 14, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        } else if (tam == 18 || tam == 19 || tam == 20) {
            ret = txt.substring(0, tam - 17) + "." + txt.substring(tam - 17, tam - 14) + "." + txt.substring(tam - 14, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        } else if (tam == 21 || tam == 22 || tam == 23) {
            ret = txt.substring(0, tam - 20) + "." + txt.substring(tam - 20, tam - 17) + "." + txt.substring(tam - 17, tam - 14) + "." + txt.substring(tam - 14, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        } else {
            ret = txt.substring(0, tam - 23) + "." + txt.substring(tam - 23, tam - 20) + "." + txt.substring(tam - 20, tam - 17) + "." + txt.substring(tam - 17, tam - 14) + "." + txt.substring(tam - 14, tam - 11) + "." + txt.substring(tam - 11, tam - 8) + "." + txt.substring(tam - 8, tam - 5) + "." + txt.substring(tam - 5, tam - 2) + "," + txt.substring(tam - 2, tam);
        }

        return ret;
    }


    /**
     * Builds a dd/mm/yyyy mask from the digits typed so far, filling it from the right so the year
     * always takes the last four digits and unfilled positions stay as spaces. For example "12345"
     * gives "  / 1/2345" and "12345678" gives "12/34/5678".
     */
    private String trataData(String tmp) {
        String ret = "";
        String txt = "";
        int tam_tmp = tmp.length();
        for (int i = 0; i < tam_tmp; i++) {
            if (FormataEntrada(tmp.charAt(i))) {
                txt = txt + tmp.charAt(i);
            }
        }
        int tam = txt.length();
        if (tam > 10) {
            return txt.substring(0, 10);
        }
        // Nine or ten digits are cut to the first eight, the most the mask holds.
        if (tam > 8) {
            txt = txt.substring(0, 8);
            tam = 8;
        }
        // With no digits the result is the blank mask, still ten characters long.
        if (tam == 0) {
            ret = "  /  /    ";
        } else if (tam == 1) {
            ret = "  /  /   " + txt;
        } else if (tam == 2) {
            ret = "  /  /  " + txt;
        } else if (tam == 3) {
            ret = "  /  / " + txt;
        } else if (tam == 4) {
            ret = "  /  /" + txt;
        } else if (tam == 5) {
            ret = "  / " + txt.substring(0, 1) + "/" + txt.substring(1, tam);
        } else if (tam == 6) {
            ret = "  /" +
                    txt.substring(0, 2) + "/" + txt.substring(2, tam);
        } else if (tam == 7) {
            // Seven digits: the first one takes the second day position after a leading space,
            // e.g. "1234567" gives " 1/23/4567".
            ret = " " + txt.substring(0, 1) + "/" + txt.substring(1, tam - 4) + "/" + txt.substring(3, tam);
        } else {
            ret = txt.substring(0, 2) + "/" + txt.substring(2, tam - 4) + "/" + txt.substring(4, tam);
        }
        return ret;
    }


    /**
     * Accepts a string only if it is exactly ten characters with numbers at positions 0-1 (day),
     * 3-4 (month) and 6-9 (year); the characters at positions 2 and 5 are not inspected. The month
     * must be 1 to 12, and the day may not exceed 30 for months 4, 6, 9 and 11, 31 for the other
     * long months, or 29 for February in any year. Any parse failure, such as the spaces left in a
     * partly filled trataData mask, is caught and gives false.
     */
    public Boolean ValidaData(String p_data) {
        int v_dia;
        int v_mes;

        //recebe data no formato dd/mm/aaaa
        //valida tamanho da data
        if (p_data.length() != 10) {
            return false;
        }
        try {
            //pega dia, mes e ano
            v_dia = Integer.parseInt(p_data.substring(0, 2));
            v_mes = Integer.parseInt(p_data.substring(3, 5));
            // The year is parsed only to reject non-numeric text; its value is not used.
            Integer.parseInt(p_data.substring(6, 10));

            //checa o mes
            if (v_mes < 1 || v_mes > 12) {
                return false;
            }

            //checa o dia
            if ((v_mes == 4 || v_mes == 6 || v_mes == 9 || v_mes == 11) && v_dia > 30) {
                return false;
            }
            if ((v_mes == 1 || v_mes == 3 || v_mes == 5 || v_mes == 7 || v_mes == 8 || v_mes == 10 || v_mes == 12) && v_dia > 31) {
                return false;
            }
            if (v_mes == 2 && v_dia > 29) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * A string longer than five characters becomes twelve asterisks followed by its last four
     * characters. Five or fewer characters give an empty string.
     */
    public String mascaraCartao(String cartao) {
        String ret = "";
        int tam = cartao.length();
        if (tam > 5) {

            ret = "************" + cartao.substring(tam - 4, tam);
        }
        return ret;
    }

    /**
     * Same masking rule as mascaraCartao: twelve asterisks and the last four characters when the
     * input is longer than five, otherwise an empty string.
     */
    public String mascaraCpf(String cpf) {
        String ret = "";
        int tam = cpf.length();
        if (tam > 5) {
            ret = "************" + cpf.substring(tam - 4, tam);
        }
        return ret;
    }

    /**
     * Formats the given moment, or the current time when it is null. Type 0 uses pattern
     * "dd/MM/yyyy HH:mm:ss" and type 1 uses "ddMMyyyy"; any other type leaves the pattern empty.
     */
    public String GetDataHoraFormatada(int p_tipo, Date p_datahora) {
        String v_mascara = "";
        GregorianCalendar calendar = new GregorianCalendar();
        if (p_datahora == null) {
            p_datahora = calendar.getTime();
        }
        switch (p_tipo) {
            case 0:
                v_mascara = "dd/MM/yyyy HH:mm:ss";
                break;
            case 1:
                v_mascara = "ddMMyyyy";
                break;
        }

        SimpleDateFormat formatador = new SimpleDateFormat(v_mascara);
        return formatador.format(p_datahora);

    }

    /**
     * Creates the file only when it does not already exist. When asked to fill it, writes a
     * starter XML document in the layout java.beans.XMLDecoder reads, each line ended by the
     * configured separator. The coupon file gets a list holding two one-string lists, an encrypted
     * initialization text and an encrypted creation timestamp. The encrypted transaction log gets
     * an empty list, and files with other names are left empty.
     */
    public void IniArquivo(File p_arquivo, boolean p_preenche, Component p_frame) {
        String v_datahora;
        String v_cupom = "";

        try {
            // createNewFile returns false when the file already exists, so that case also reaches
            // the failure dialog in the else branch.
            if (p_arquivo.createNewFile()) {
                if (p_preenche) {
                    if (p_arquivo.getName().equals(Const.ARQ_CUPOM)) {
                        v_datahora = GetDataHoraFormatada(0, null);
                        // Encryption errors are swallowed and the file is still written. The
                        // timestamp is encrypted first, so a failure there leaves it in plain
                        // text, and any failure leaves the coupon text empty.
                        try {
                            Criptografia cript = new Criptografia();
                            v_datahora = cript.encryptString(v_datahora);
                            v_cupom = cript.encryptString("Inicializacao do cupom");
                        } catch (Exception ex) {
                        }

                        FileWriter v_filewrite = new FileWriter(p_arquivo.getAbsolutePath());
                        v_filewrite.write(ColocaSeparadorLinha("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
                        v_filewrite.write(ColocaSeparadorLinha("<java version=\"1.6.0\" class=\"java.beans.XMLDecoder\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<object class=\"java.util.ArrayList\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<void method=\"add\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<object class=\"java.util.ArrayList\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<void method=\"add\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<string>" + v_cupom + "</string>"));
                        v_filewrite.write(ColocaSeparadorLinha("</void>"));
                        v_filewrite.write(ColocaSeparadorLinha("</object>"));
                        v_filewrite.write(ColocaSeparadorLinha("</void>"));
                        v_filewrite.write(ColocaSeparadorLinha("<void method=\"add\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<object class=\"java.util.ArrayList\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<void method=\"add\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<string>" + v_datahora + "</string>"));
                        v_filewrite.write(ColocaSeparadorLinha("</void>"));
                        v_filewrite.write(ColocaSeparadorLinha("</object>"));
                        v_filewrite.write(ColocaSeparadorLinha("</void>"));
                        v_filewrite.write(ColocaSeparadorLinha("</object>"));
                        v_filewrite.write(ColocaSeparadorLinha("</java>"));
                        v_filewrite.close();
                    } else if (p_arquivo.getName().equals(Const.ARQ_LOG_TRANSACOES_CRIPTO)) {
                        FileWriter v_filewrite = new FileWriter(p_arquivo.getAbsolutePath());
                        v_filewrite.write(ColocaSeparadorLinha("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
                        v_filewrite.write(ColocaSeparadorLinha("<java version=\"1.6.0\" class=\"java.beans.XMLDecoder\">"));
                        v_filewrite.write(ColocaSeparadorLinha("<object class=\"java.util.ArrayList\">"));
                        v_filewrite.write(ColocaSeparadorLinha("</object>"));
                        v_filewrite.write(ColocaSeparadorLinha("</java>"));
                        v_filewrite.close();
                    }
                }
            } else {
                JOptionPane.showMessageDialog(p_frame, "Falha na criação Arquivo: " + p_arquivo.getAbsolutePath());
            }
        } catch (IOException ex) {
            // I/O errors during creation or writing are reported in a dialog owned by p_frame
            // rather than thrown to the caller.
            JOptionPane.showMessageDialog(p_frame, "Falha na criação Arquivo: " + p_arquivo.getAbsolutePath() + ", " + ex.toString());
        }
    }

    /**
     * Every line IniArquivo writes passes through here to get the separator from DadosConstantes.
     */
    public String ColocaSeparadorLinha(String p_linha) {
        return p_linha + Const.SEPARADOR_LINHA;
    }

    /**
     * Dispatches on a type code: 1 date mask, 2 digits only, 3 money amount, 4 CPF, 5 mobile
     * number; any other code returns an empty string.
     */
    public String getFormatado(String p_str, int p_tipo) {
        switch (p_tipo) {
            case 1:
                return trataData(p_str);
            case 2:
                return FormataPalavra(p_str);
            case 3:
                return trataValor(p_str);
            case 4:
                return formataCpf(p_str);
            case 5:
                return formataNroCelular(p_str);
            default:
                return "";
        }
    }


    /**
     * Prepends filler until the length reaches size, so lpad("7", "0", 3) gives "007". A null
     * value starts as the filler itself, and a value already at or past size is returned
     * unchanged. A filler of several characters can overshoot size.
     */
    public static String lpad(String valueToPad, String filler, int size) {
        if (valueToPad == null) {
            valueToPad = filler;
        }
        while (valueToPad.length() < size) {
            valueToPad = filler + valueToPad;
        }
        return valueToPad;
    }

    /**
     * Mirror of lpad that appends the filler, so rpad("ab", "*", 4) gives "ab**"; null and
     * overshoot behave the same way.
     */
    public static String rpad(String valueToPad, String filler, int size) {
        if (valueToPad == null) {
            valueToPad = filler;
        }
        while (valueToPad.length() < size) {
            valueToPad = valueToPad + filler;
        }
        return valueToPad;
    }

    /**
     * Keeps only ASCII digits, the same filtering as FormataPalavra.
     */
    public static String filtraNumerico(String p_str) {
        int v_tam = p_str.length();
        String v_ret = "";
        for (int i = 0; i < v_tam; i++) {
            if (FormataEntrada(p_str.charAt(i))) {
                v_ret = v_ret + p_str.charAt(i);
            }
        }
        return v_ret;
    }

    /**
     * Inserts CPF separators only at the digit counts where a new one becomes due while typing:
     * four digits give "123.4", seven give "123.456.7" and ten give "123.456.789-0". At any other
     * count the input is returned as typed, with the separators it already carries, so "123.45"
     * stays as it is. Past MAX_CARACTER_CPF digits the input is cut to its first fourteen
     * characters.
     */
    public static String formataCpf(String p_str) {
        String vr = filtraNumerico(p_str);
        int v_tam = vr.length();
        switch (v_tam) {
            case 4:
                vr = vr.substring(0, 3) + '.' + vr.substring(3, v_tam);
                break;
            case 7:
                vr = vr.substring(0, 3) + '.' + vr.substring(3, 6) + '.' +
                        vr.substring(6, v_tam);
                break;
            case 10:
                vr = vr.substring(0, 3) + '.' + vr.substring(3, 6) + '.' +
                        vr.substring(6, 9) + '-' + vr.substring(9, 10);
                break;
            default:
                if (v_tam > DadosConstantes.MAX_CARACTER_CPF) {
                    vr = p_str.substring(0, 14);
                } else {
                    vr = p_str;
                }
                break;
        }
        return vr;
    }

    /**
     * Recomputes the two CPF check digits and compares them with the last two digits of the
     * numeric part. The first uses the earlier digits with weights 10 down to 2; the second uses
     * weights 11 down to 3 plus twice the first. A remainder modulo 11 below 2 gives 0, otherwise
     * 11 minus the remainder. For "111.444.777-35": sum 162, remainder 8, digit 3; then 198 + 6 =
     * 204, remainder 6, digit 5, matching "35".
     */
    public static boolean validaCPF(String strCpf) {
        strCpf = filtraNumerico(strCpf);
        int d2 = 0;
        int d1 = 0;
        int resto = 0;
        int nCount;
        int digitoCPF;
        int digito2 = 0;
        int digito1 = 0;

        for (nCount = 1; nCount < strCpf.length() - 1; nCount++) {
            digitoCPF = Integer.valueOf(strCpf.substring(nCount - 1, nCount)).intValue();

            d1 = d1 + (11 - nCount) * digitoCPF;
            d2 = d2 + (12 - nCount) * digitoCPF;
        }

        resto = (d1 % 11);
        if (resto < 2) {
            digito1 = 0;
        } else {
            digito1 = 11 - resto;
        }

        d2 += 2 * digito1;
        resto = (d2 % 11);
        if (resto < 2) {
            digito2 = 0;
        } else {
            digito2 = 11 - resto;
        }

        String nDigVerific = strCpf.substring(strCpf.length() - 2, strCpf.length());
        String nDigResult = String.valueOf(digito1) + String.valueOf(digito2);
        return nDigVerific.equals(nDigResult);
    }

    /**
     * Groups card digits in blocks of four after removing spaces, '/', ';' and '=' and keeping at
     * most sixteen characters. At exactly 4, 8 or 12 characters a space is appended after the last
     * block, so "12345678" gives "1234 5678 ". From sixteen characters on, the four blocks are
     * joined; any other length returns the input unchanged.
     */
    public static String FormataCartao(String pCartao) {
        if (pCartao == null) {
            return "";
        }
        String vRet = "";

        String vCartao = pCartao.replaceAll(" ", "");
        vCartao = vCartao.replaceAll("/", "");
        vCartao = vCartao.replaceAll(";", "");
        vCartao = vCartao.replaceAll("=", "");
        if (vCartao.length() > 16) {
            vCartao = vCartao.substring(0, 16);
        }
        vRet = pCartao;
        if (vCartao.length() == 4) {
            vRet = vCartao.substring(0, 4) + " " + vCartao.substring(4, vCartao.length());
        } else if (vCartao.length() == 8) {
            vRet = vCartao.substring(0, 4) + " " + vCartao.substring(4, 8) + " " + vCartao.substring(8, vCartao.length());
        } else if (vCartao.length() == 12) {
            vRet = vCartao.substring(0, 4) + " " + vCartao.substring(4, 8) + " " + vCartao.substring(8, 12) + " " + vCartao.substring(12, vCartao.length());
        } else if (vCartao.length() >= 16) {
            vRet = vCartao.substring(0, 4) + " " + vCartao.substring(4, 8) + " " + vCartao.substring(8, 12) + " " + vCartao.substring(12, 16);
        }
        return vRet;
    }

    /**
     * After removing spaces and hyphens, writes the first two digits, a space, then the rest split
     * by a hyphen: "1234567890" gives "12 3456-7890" and "12345678901" gives "12 34567-8901".
     * Three digits give "12 3" and six give "12 3456-". Other lengths return the input unchanged,
     * and null gives an empty string.
     */
    public static String formataNroCelular(String pNro) {
        if (pNro == null) {
            return "";
        }
        String vRet = pNro;
        String vNro = pNro.replaceAll(" ", "");
        vNro = vNro.replaceAll("-", "");

        if (vNro.length() == 3) {
            vRet = vNro.substring(0, 2) + " " + vNro.substring(2, vNro.length());
        } else if ((vNro.length() == 6) || (vNro.length() == 10)) {
            vRet = vNro.substring(0, 2) + " " + vNro.substring(2, 6) + "-" + vNro.substring(6, vNro.length());
        } else if (vNro.length() == 11) {
            vRet = vNro.substring(0, 2) + " " + vNro.substring(2, 7) + "-" + vNro.substring(7, vNro.length());
        }
        return vRet;
    }

    /**
     * Drops the dot thousands separators and turns the decimal comma into a point, so "1.234,56"
     * becomes 1234.56; null or unparsable text yields 0.0.
     */
    public static Double stringToDouble(String p_valor) {
        Double v_ret = 0.0;
        try {
            v_ret = Double.parseDouble(p_valor.replace(".", "").replace(",", "."));
        } catch (Exception ex) {
        }
        return v_ret;
    }

}
