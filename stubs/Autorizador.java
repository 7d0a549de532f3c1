// Stand-in: substituto do host autorizador da administradora de cartoes, que nao pode ser obtido aqui.
// Servidor HTTP (so JDK) que atende o POS pelos dois transportes (Axis RPC "Servico" e XML
// "posvirtualxmlTr") e calcula cada resposta a partir do pedido e do estado carregado de
// stubs/autorizador.txt. Uso: java stubs/Autorizador.java [porta] [dados] [tabela de recarga]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Autorizador {

    static final String MASTER_KEY = "CHANGEME";

    static class Cartao {
        String numero, tipo, titular, cpf, nascimento, senha, cvc, flagsCredito, flagsDebito;
        long limite, saldo, pontos;
        int parcelas;
        double taxa;
        String primeiraParcela;
        Map<String, String[]> produtos = new LinkedHashMap<>();   // id -> descricao, tipo, senha, cvc
        Map<String, long[]> prepagos = new LinkedHashMap<>();     // id -> saldo
    }

    static class Transacao {
        String terminal, nsuTerminal, nsuHost, codProc, descricao;
        long valor;
        boolean credito, cancelada, antecipada;
        Runnable desfaz;

        /** Guarda o NSU do terminal (p6) e o NSU que o autorizador deu na resposta (r[3]). */
        Transacao(String terminal, String codProc, long valor, String[] p, String[] r) {
            this.terminal = terminal;
            this.codProc = codProc;
            this.valor = valor;
            nsuTerminal = p[5];
            nsuHost = r[3];
        }
    }

    static String vendaSemSenha, tabelaRecarga = "";
    static Map<String, String[]> lojas = new LinkedHashMap<>();   // codigo -> senha, terminais, venda sem senha
    static Map<String, String> chaves = new LinkedHashMap<>();
    static Map<String, Long> aberturas = new LinkedHashMap<>();
    static Map<String, String> dividas = new LinkedHashMap<>();
    static Map<String, Cartao> cartoes = new LinkedHashMap<>();
    static Map<String, String[]> faturas = new LinkedHashMap<>();   // id#documento -> valor, atualizado, tipo, paga
    static Map<String, String[]> carnes = new LinkedHashMap<>();    // carne#documento -> valor, pago
    static List<Transacao> transacoes = new ArrayList<>();
    static int nsuHost = 0;

    public static void main(String[] args) throws Exception {
        int porta = Integer.parseInt(args.length > 0 ? args[0] : "8089");
        carrega(Path.of(args.length > 1 ? args[1] : "stubs/autorizador.txt"));
        Path tabela = Path.of(args.length > 2 ? args[2] : "stubs/tabela-recarga.xml");
        if (Files.exists(tabela)) {
            tabelaRecarga = Files.readString(tabela);
        }
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/", Autorizador::atende);
        servidor.start();
        System.out.println("Autorizador ouvindo em http://127.0.0.1:" + porta + "/axis/Servico.jws");
    }

    static void carrega(Path arquivo) throws Exception {
        for (String linha : Files.readAllLines(arquivo, StandardCharsets.UTF_8)) {
            if (linha.isBlank() || linha.startsWith("#")) {
                continue;
            }
            String[] c = (linha + ";x").split(";");
            switch (c[0]) {
                case "loja" -> lojas.put(c[1], new String[]{c[2], "," + c[3] + ",", c[4]});
                case "divida" -> dividas.put(c[1], c[2]);
                case "cartao" -> {
                    Cartao k = cartoes.computeIfAbsent(c[1], n -> new Cartao());
                    k.numero = c[1]; k.tipo = c[2]; k.titular = c[3]; k.cpf = c[4]; k.nascimento = c[5];
                    k.senha = c[6]; k.cvc = c[7]; k.flagsCredito = c[8]; k.flagsDebito = c[9];
                    k.limite = Long.parseLong(c[10]); k.saldo = Long.parseLong(c[11]); k.pontos = Long.parseLong(c[12]);
                    k.parcelas = Integer.parseInt(c[13]); k.taxa = Double.parseDouble(c[14]); k.primeiraParcela = c[15];
                }
                case "produto" -> cartoes.computeIfAbsent(c[1], n -> new Cartao()).produtos.put(c[2], new String[]{c[3], c[4], c[5], c[6]});
                case "prepago" -> cartoes.computeIfAbsent(c[1], n -> new Cartao()).prepagos.put(c[2], new long[]{Long.parseLong(c[4])});
                case "fatura" -> faturas.put(c[1] + "#" + c[2], new String[]{c[3], c[4], c[5], "0"});
                case "carne" -> carnes.put(c[1] + "#" + c[2], new String[]{c[3], "0"});
                default -> throw new IllegalArgumentException("Linha desconhecida: " + linha);
            }
        }
    }

    // ---------------------------------------------------------------- transporte
    static void atende(HttpExchange troca) {
        try {
            Document pedido = parse(troca.getRequestBody().readAllBytes());
            Element corpo = (Element) pedido.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
            Element operacao = filhos(corpo).get(0);
            List<String> valores = new ArrayList<>();
            for (Element e : filhos(operacao)) {
                valores.add(e.getTextContent());
            }
            String resposta;
            if (operacao.getLocalName().equals("posvirtualxmlTr")) {
                Element uraweb = parse(valores.get(0).getBytes(StandardCharsets.ISO_8859_1)).getDocumentElement();
                String[] p = new String[16];
                List<Element> campos = filhos(uraweb);
                for (int i = 0; i < 16; i++) {
                    p[i] = campos.get(i).getTextContent();
                }
                String[] r = processa(p);
                String[] tags = {"p_result", "p_codresp", "p_desctrans", "p_nsu_redetx", "p_strcupom", "p_descmens", "p_data"};
                StringBuilder xml = new StringBuilder("<retorno>");
                for (int i = 0; i < tags.length; i++) {
                    xml.append('<').append(tags[i]).append('>').append(escapa(r[i])).append("</").append(tags[i]).append('>');
                }
                resposta = "<ns1:posvirtualxmlTrResponse soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:ns1=\""
                        + operacao.getNamespaceURI() + "\"><result xsi:type=\"xsd:string\">"
                        + escapa(xml.append("</retorno>").toString()) + "</result></ns1:posvirtualxmlTrResponse>";
            } else {
                String[] r = processa(valores.subList(2, 18).toArray(new String[0]));
                StringBuilder itens = new StringBuilder();
                for (String s : r) {
                    itens.append("<item xsi:type=\"xsd:string\">").append(escapa(s)).append("</item>");
                }
                resposta = "<ServicoResponse soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                        + "<ServicoReturn soapenc:arrayType=\"xsd:string[" + r.length + "]\" xsi:type=\"soapenc:Array\">"
                        + itens + "</ServicoReturn></ServicoResponse>";
            }
            byte[] saida = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                    + " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\"><soapenv:Body>" + resposta
                    + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            troca.sendResponseHeaders(200, saida.length);
            try (OutputStream os = troca.getResponseBody()) {
                os.write(saida);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                troca.sendResponseHeaders(500, -1);
            } catch (Exception ignorada) {
            }
        }
        troca.close();
    }

    static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    static List<Element> filhos(Element pai) {
        List<Element> lista = new ArrayList<>();
        NodeList nos = pai.getChildNodes();
        for (int i = 0; i < nos.getLength(); i++) {
            if (nos.item(i).getNodeType() == Node.ELEMENT_NODE) {
                lista.add((Element) nos.item(i));
            }
        }
        return lista;
    }

    static String escapa(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- regras
    /** Lancada para recusar um pedido com codigo e mensagem proprios. */
    static class Recusa extends Exception {
        final String codigo;

        Recusa(String codigo, String mensagem) {
            super(mensagem);
            this.codigo = codigo;
        }
    }

    static synchronized String[] processa(String[] p) {
        String[] r = {"0", "00", "", "", "", "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date()), "", "", "", ""};
        try {
            String[] loja = lojas.get(p[0]);
            if (loja == null || !p[1].equals(loja[0]) || !loja[1].contains("," + p[2] + ",")) {
                throw new Recusa("55", "LOJA, SENHA OU TERMINAL INVALIDO");
            }
            vendaSemSenha = loja[2];
            String mensagem = p[3], proc = p[4], terminal = p[0] + "/" + p[2];
            if (!mensagem.equals("0800") && !mensagem.equals("0420") && !chaves.containsKey(terminal)) {
                throw new Recusa("58", "TERMINAL NAO ABERTO");
            }
            r[3] = String.format("%06d", ++nsuHost);
            switch (mensagem) {
                case "0800" -> abertura(terminal, r);
                case "9999" -> {
                    String chave = chaves.get(terminal);
                    String contador = decifra(chave, p[8]);
                    if (!p[7].equals(chave + contador) || contador.length() != 8) {
                        throw new Recusa("63", "CHAVE DE CRIPTOGRAFIA INVALIDA");
                    }
                    r[2] = "TESTE DE CRIPTOGRAFIA";
                    r[4] = "TESTE DE CRIPTOGRAFIA@CHAVE CONFIRMADA@";
                    r[5] = "CRIPTOGRAFIA OK";
                }
                case "0120" -> infoCartao(cartao(p[7]), p[13], r);
                case "0140" -> {
                    Cartao k = cartao(p[7]);
                    parcelas(k, p[11].isEmpty() ? "0" : p[11]);
                    r[4] = k.primeiraParcela;
                    r[5] = "PLANO OK";
                }
                case "0102" -> {
                    Cartao k = cartao(p[7]);
                    r[4] = k.numero + "#" + k.titular + "#" + k.cpf + "#" + k.nascimento;
                    r[5] = k.titular;
                }
                case "0103" -> {
                    String[] f = faturas.get(p[13] + "#" + p[7]);
                    r[4] = (f == null || f[3].equals("1")) ? "X#0#0#0"
                            : reais(Long.parseLong(f[0])) + "#" + reais(Long.parseLong(f[1])) + "#" + f[2] + "#" + (p[13].isEmpty() ? p[7] : p[13]);
                    r[5] = f == null || f[3].equals("1") ? "NENHUMA FATURA EM ABERTO" : "FATURA EM ABERTO";
                }
                case "0130" -> {
                    StringBuilder cupom = new StringBuilder("FATURAS EM ABERTO@");
                    int qtde = 0;
                    for (Map.Entry<String, String[]> f : faturas.entrySet()) {
                        if (f.getKey().endsWith("#" + p[13]) && f.getValue()[3].equals("0")) {
                            String id = f.getKey().substring(0, f.getKey().indexOf('#'));
                            cupom.append(id.isEmpty() ? "FATURA DO CARTAO" : "FATURA " + id).append(" R$ ").append(reais(Long.parseLong(f.getValue()[1]))).append('@');
                            qtde++;
                        }
                    }
                    r[2] = "CONSULTA FATURAS";
                    r[4] = cupom.append(qtde).append(" FATURA(S)@").toString();
                    r[5] = qtde + " FATURA(S) EM ABERTO";
                }
                case "0420" -> desfazimento(terminal, p[6], r);
                case "0400" -> cancelamento(terminal, p[6], r);
                case "0500" -> fechamento(terminal, r);
                case "9160", "1624" -> antecipacao(terminal, mensagem.equals("1624"), r);
                case "0100", "0200" -> {
                    if (proc.equals("930000") || proc.equals("940000")) {
                        pagamento(terminal, proc, p, r);
                    } else {
                        financeira(terminal, mensagem.equals("0100"), proc, p, r);
                    }
                }
                default -> throw new Recusa("12", "MENSAGEM NAO SUPORTADA");
            }
        } catch (Recusa ex) {
            r[0] = "-1";
            r[1] = ex.codigo;
            r[2] = "RECUSADA";
            r[4] = "";
            r[5] = ex.getMessage();
        } catch (Exception ex) {
            ex.printStackTrace();
            r[0] = "-1";
            r[1] = "96";
            r[2] = "RECUSADA";
            r[5] = "ERRO NO AUTORIZADOR";
        }
        return r;
    }

    static void abertura(String terminal, String[] r) throws Exception {
        String letras = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder chave = new StringBuilder();
        SecureRandom sorteio = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            chave.append(letras.charAt(sorteio.nextInt(letras.length())));
        }
        chaves.put(terminal, chave.toString());
        aberturas.put(terminal, (long) transacoes.size());
        StringBuilder tipos = new StringBuilder();
        for (Map.Entry<String, String> d : dividas.entrySet()) {
            tipos.append(d.getKey()).append('@').append(d.getValue()).append('@');
        }
        r[2] = "ABERTURA";
        r[4] = "ABERTURA DO TERMINAL " + terminal.replaceFirst(".*/", "") + "@LOJA " + terminal.replaceFirst("/.*", "") + "@#" + cifra(MASTER_KEY, chave.toString()) + "#" + vendaSemSenha + "#" + tipos;
        r[5] = "ABERTURA EFETUADA";
        r[7] = tabelaRecarga;
    }

    static void infoCartao(Cartao k, String tipoDesejado, String[] r) {
        if (!k.produtos.isEmpty()) {
            StringBuilder s = new StringBuilder(String.valueOf(k.produtos.size()));
            for (Map.Entry<String, String[]> e : k.produtos.entrySet()) {
                String[] v = e.getValue();
                s.append('@').append(e.getKey()).append(';').append(v[0]).append(';').append(v[1]).append(';').append(v[2]).append(';').append(v[3]);
            }
            r[4] = s.toString();
        } else if (k.tipo.equals("A") && !tipoDesejado.equals("D")) {
            r[4] = "0@A@" + k.flagsCredito.replace(",", "@") + "@" + k.flagsDebito.replace(",", "@");
        } else {
            String tipo = tipoDesejado.equals("D") ? "D" : k.tipo;
            r[4] = "0@" + tipo + "@" + (tipo.equals("D") ? k.flagsDebito : k.flagsCredito).replace(",", "@");
        }
        r[5] = k.titular;
    }

    static Cartao cartao(String numero) throws Recusa {
        Cartao k = cartoes.get(numero);
        if (k == null || k.tipo == null) {
            throw new Recusa("14", "CARTAO INVALIDO");
        }
        return k;
    }

    /** Senha (ou CPF e nascimento na venda sem senha) e CVC, conforme o cartao ou o produto pedem. */
    static void confere(Cartao k, boolean debito, String produto, String terminal, String[] p) throws Exception {
        String[] flags = (debito ? k.flagsDebito : k.flagsCredito).split(",");
        if (produto != null) {
            flags = new String[]{k.produtos.get(produto)[2], k.produtos.get(produto)[3]};
        }
        String[] doc = (p[13] + "@@@@").split("@", -1);
        if (vendaSemSenha.equals("1") && !doc[2].isEmpty()) {
            if (!doc[2].equals(k.cpf) || !doc[3].equals(k.nascimento)) {
                throw new Recusa("55", "CPF OU DATA DE NASCIMENTO NAO CONFERE");
            }
        } else if (flags[0].equals("1")) {
            String senha = (k.senha + "00000000").substring(0, 8);
            if (!decifra(chaves.get(terminal), p[8]).equals(senha)) {
                throw new Recusa("55", "SENHA INVALIDA");
            }
        }
        if (flags[1].equals("1") && !p[9].equals(k.cvc)) {
            throw new Recusa("N7", "CVC INVALIDO");
        }
    }

    /** Id do produto: o pedido o traz seguido de 50 zeros (35 na recarga pre-paga). */
    static String produto(String campo, Map<String, ?> produtos) {
        for (String pad : new String[]{"0{50}$", "0{35}$"}) {
            if (produtos.containsKey(campo.replaceAll(pad, ""))) {
                return campo.replaceAll(pad, "");
            }
        }
        return null;
    }

    static void financeira(String terminal, boolean simulacao, String proc, String[] p, String[] r) throws Exception {
        Cartao k = cartao(p[7]);
        long valor = Long.parseLong(p[10].isEmpty() ? "0" : p[10]);
        String produto = p[14].replace("@", "").isEmpty() ? null : produto(p[14].replace("@", ""), k.produtos);
        if (!p[14].replace("@", "").isEmpty() && produto == null) {
            throw new Recusa("14", "PRODUTO INVALIDO");
        }
        boolean debito = proc.equals("004030") || proc.equals("004000") || proc.equals("200068")
                || (produto != null && k.produtos.get(produto)[1].equals("D"));
        Transacao t = new Transacao(terminal, proc, valor, p, r);
        StringBuilder cupom = new StringBuilder();
        String plano = "";
        boolean conta = true;
        switch (proc) {
            case "004000", "000000" -> {
                if (simulacao) {   // consulta de saldo
                    confere(k, debito, produto, terminal, p);
                    long disponivel = debito ? k.saldo : k.limite;
                    r[2] = debito ? "SALDO DEBITO" : "SALDO CREDITO";
                    r[4] = (debito ? "SALDO EM CONTA" : "LIMITE DISPONIVEL") + "@CARTAO " + mascara(k.numero) + "@R$ " + reais(disponivel) + "@";
                    r[5] = (debito ? "SALDO: R$ " : "LIMITE DISPONIVEL: R$ ") + reais(disponivel);
                    return;
                }
                t.descricao = "VENDA CREDITO A VISTA";
            }
            case "004030" -> t.descricao = "VENDA DEBITO";
            case "200000" -> t.descricao = "SIMULACAO VENDA A VISTA";
            case "200030", "200038" -> {
                int n = parcelas(k, p[11]);
                String primeira = (p[13] + "@@").split("@", -1)[1].replaceAll("[^0-9-]", "");
                plano = plano(valor, n, proc.equals("200038") ? k.taxa : 0,
                        primeira.isEmpty() || primeira.equals("-1") ? -1 : Long.parseLong(primeira));
                t.descricao = (simulacao ? "SIMULACAO " : "") + "VENDA PARCELADA " + (proc.equals("200030") ? "LOJA" : "ADMINISTRADORA");
            }
            case "200048" -> {
                int n = parcelas(k, p[11]);
                plano = plano(valor, n, k.taxa, -1);
                t.descricao = (simulacao ? "SIMULACAO " : "") + "SAQUE";
            }
            case "200050" -> {
                String[] doc = (p[13] + "@@@").split("@", -1);
                if (!dividas.containsKey(doc[0])) {
                    throw new Recusa("12", "TIPO DE DIVIDA INVALIDO");
                }
                int n = parcelas(k, p[11]);
                plano = plano(valor, n, k.taxa, -1);
                t.descricao = "TRANSFERENCIA DE DIVIDA@" + dividas.get(doc[0]) + "@COD. BARRAS " + doc[1] + "@VENCIMENTO " + doc[2];
            }
            case "002300" -> {
                String[] ids = p[15].split("@");
                List<long[]> destinos = new ArrayList<>();
                for (String id : ids) {
                    if (id.isEmpty()) {
                        continue;
                    }
                    long[] saldo = k.prepagos.get(produto(id, k.prepagos));
                    if (saldo == null) {
                        throw new Recusa("14", "PRODUTO PRE-PAGO INVALIDO");
                    }
                    destinos.add(saldo);
                }
                if (destinos.isEmpty()) {
                    throw new Recusa("14", "PRODUTO PRE-PAGO INVALIDO");
                }
                StringBuilder saldos = new StringBuilder();
                for (long[] saldo : destinos) {
                    saldo[0] += valor;
                    saldos.append("@SALDO R$ ").append(reais(saldo[0]));
                }
                t.desfaz = () -> destinos.forEach(s -> s[0] -= valor);
                conta = false;
                t.descricao = "RECARGA PRE-PAGO@" + destinos.size() + " PRODUTO(S)" + saldos;
            }
            case "002200" -> {
                confere(k, debito, produto, terminal, p);
                if (k.pontos < valor) {
                    throw new Recusa("51", "PONTOS INSUFICIENTES");
                }
                k.pontos -= valor;
                t.desfaz = () -> k.pontos += valor;
                conta = false;
                t.descricao = "RESGATE FIDELIDADE@PONTOS RESTANTES " + reais(k.pontos);
            }
            case "200058", "200068" -> {
                String[] doc = (p[13] + "@@@@@@@").split("@", -1);
                if (!recargaValida(doc[4], valor)) {
                    throw new Recusa("13", "PRODUTO OU VALOR DE RECARGA INVALIDO");
                }
                t.descricao = "RECARGA DE CELULAR@PRODUTO " + doc[4] + "@CELULAR (" + doc[5] + ") " + doc[6];
            }
            default -> throw new Recusa("12", "PROCESSAMENTO NAO SUPORTADO");
        }
        if (conta) {
            confere(k, debito, produto, terminal, p);
            long disponivel = debito ? k.saldo : k.limite;
            if (disponivel < valor) {
                throw new Recusa("51", debito ? "SALDO INSUFICIENTE" : "LIMITE INSUFICIENTE");
            }
            if (!simulacao) {
                if (debito) {
                    k.saldo -= valor;
                    t.desfaz = () -> k.saldo += valor;
                } else {
                    k.limite -= valor;
                    t.desfaz = () -> k.limite += valor;
                }
            }
        }
        t.credito = !debito && (proc.equals("000000") || proc.equals("200030") || proc.equals("200038"));
        cupom.append(t.descricao).append("@CARTAO ").append(mascara(k.numero)).append("@VALOR R$ ").append(reais(valor)).append('@').append(plano);
        r[2] = t.descricao.split("@")[0];
        r[4] = cupom.toString();
        r[5] = simulacao ? "SIMULACAO EFETUADA" : "TRANSACAO APROVADA";
        if (!simulacao) {
            transacoes.add(t);
        }
    }

    /** Pagamento de fatura (p13 id, vazio = fatura do cartao; p14 documento) ou de carne (p13 documento, p14 carne). */
    static void pagamento(String terminal, String proc, String[] p, String[] r) throws Recusa {
        long valor = Long.parseLong(p[10].isEmpty() ? "0" : p[10]);
        Transacao t = new Transacao(terminal, proc, valor, p, r);
        if (proc.equals("940000")) {
            String[] d = carnes.get(p[13] + "#" + p[12]);
            if (d == null || d[1].equals("1")) {
                throw new Recusa("14", d == null ? "CARNE OU DOCUMENTO NAO ENCONTRADO" : "DOCUMENTO JA PAGO");
            }
            if (valor < Long.parseLong(d[0])) {
                throw new Recusa("13", "VALOR MENOR QUE O DO DOCUMENTO");
            }
            d[1] = "1";
            t.desfaz = () -> d[1] = "0";
            t.descricao = "PAGAMENTO DE CARNE@CARNE " + p[13] + " DOCUMENTO " + p[12];
        } else {
            String[] f = faturas.get(p[12] + "#" + p[13]);
            if (f == null || f[3].equals("1")) {
                throw new Recusa("14", "FATURA NAO ENCONTRADA");
            }
            if (f[2].equals("7") && valor < Long.parseLong(f[1])) {
                throw new Recusa("13", "VALOR MENOR QUE O ATUALIZADO");
            }
            Cartao k = cartoes.get(p[13]);
            f[3] = "1";
            if (k != null && p[12].isEmpty()) {
                k.limite += valor;
            }
            t.desfaz = () -> {
                f[3] = "0";
                if (k != null && p[12].isEmpty()) {
                    k.limite -= valor;
                }
            };
            t.descricao = "PAGAMENTO DE FATURA@" + (p[12].isEmpty() ? "FATURA DO CARTAO" : "FATURA " + p[12]);
        }
        transacoes.add(t);
        r[2] = t.descricao.split("@")[0];
        r[4] = t.descricao + "@VALOR R$ " + reais(valor) + "@";
        r[5] = "PAGAMENTO APROVADO";
    }

    /** Numero de parcelas pedido (vazio = 1), recusado alem do que o cartao permite. */
    static int parcelas(Cartao k, String pedido) throws Recusa {
        int n = Integer.parseInt(pedido.isEmpty() ? "1" : pedido);
        if (n < 1 || n > k.parcelas) {
            throw new Recusa("57", "PLANO NAO PERMITIDO PARA O CARTAO");
        }
        return n;
    }

    /**
     * Plano de parcelas: loja sem juros, administradora pela tabela price com a taxa do cartao.
     * Com a primeira parcela escolhida, o restante e financiado nas demais parcelas.
     */
    static String plano(long valor, int n, double taxa, long primeira) {
        boolean escolhida = primeira >= 0 && n > 1;
        long financiado = escolhida ? valor - primeira : valor;
        int m = escolhida ? n - 1 : n;
        long parcela;
        if (taxa > 0) {
            double i = taxa / 100;
            parcela = Math.round(financiado * i / (1 - Math.pow(1 + i, -m)));
        } else {
            parcela = financiado / m;
        }
        StringBuilder s = new StringBuilder(n + " PARCELA(S)@");
        long total = 0;
        for (int j = 1; j <= n; j++) {
            long v = (j == 1 && escolhida) ? primeira
                    : (j == n && taxa == 0) ? financiado - parcela * (m - 1) : parcela;
            total += v;
            s.append(String.format("%02d", j)).append(" - R$ ").append(reais(v)).append('@');
        }
        return s.append("TOTAL R$ ").append(reais(total)).append('@').toString();
    }

    static boolean recargaValida(String codigo, long valor) throws Exception {
        if (tabelaRecarga.isEmpty()) {
            return false;
        }
        NodeList produtos = parse(tabelaRecarga.getBytes(StandardCharsets.UTF_8)).getElementsByTagName("Product");
        for (int i = 0; i < produtos.getLength(); i++) {
            Element produto = (Element) produtos.item(i);
            if (produto.getAttribute("ProductCode").equals(codigo)) {
                NodeList valores = produto.getElementsByTagName("Amount");
                for (int j = 0; j < valores.getLength(); j++) {
                    String v = ((Element) valores.item(j)).getAttribute("Value").replace(".", "");
                    if (Long.parseLong(v) == valor) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static void desfazimento(String terminal, String nsuTerminal, String[] r) {
        for (Transacao t : transacoes) {
            if (t.terminal.equals(terminal) && t.nsuTerminal.equals(nsuTerminal) && !t.cancelada) {
                t.cancelada = true;
                if (t.desfaz != null) {
                    t.desfaz.run();
                }
            }
        }
        r[2] = "DESFAZIMENTO";
        r[4] = "DESFAZIMENTO@NSU " + nsuTerminal + "@";
        r[5] = "DESFAZIMENTO EFETUADO";
    }

    static void cancelamento(String terminal, String nsuOriginal, String[] r) throws Recusa {
        for (Transacao t : transacoes) {
            if (t.nsuHost.equals(nsuOriginal) && t.terminal.equals(terminal)) {
                if (t.cancelada) {
                    throw new Recusa("19", "TRANSACAO JA CANCELADA");
                }
                t.cancelada = true;
                if (t.desfaz != null) {
                    t.desfaz.run();
                }
                r[2] = "CANCELAMENTO";
                r[4] = "CANCELAMENTO@" + t.descricao + "@DOC ORIGINAL " + nsuOriginal + "@VALOR R$ " + reais(t.valor) + "@";
                r[5] = "CANCELAMENTO EFETUADO";
                return;
            }
        }
        throw new Recusa("25", "TRANSACAO NAO ENCONTRADA");
    }

    static void antecipacao(String terminal, boolean efetiva, String[] r) {
        long total = 0;
        for (Transacao t : transacoes) {
            if (t.credito && !t.cancelada && !t.antecipada) {
                total += t.valor;
                t.antecipada = efetiva;
            }
        }
        long liquido = total - Math.round(total * 0.03);
        r[2] = "ANTECIPACAO DE RECEBIVEIS";
        r[4] = (efetiva ? "ANTECIPACAO EFETUADA" : "ANTECIPACAO DISPONIVEL") + "@VENDAS R$ " + reais(total) + "@TAXA 3%@LIQUIDO R$ " + reais(liquido) + "@";
        r[5] = (efetiva ? "ANTECIPADO: R$ " : "DISPONIVEL: R$ ") + reais(liquido);
    }

    static void fechamento(String terminal, String[] r) {
        Map<String, long[]> totais = new LinkedHashMap<>();
        for (Transacao t : transacoes.subList(aberturas.get(terminal).intValue(), transacoes.size())) {
            if (t.terminal.equals(terminal) && !t.cancelada) {
                long[] v = totais.computeIfAbsent(t.descricao.split("@")[0], d -> new long[2]);
                v[0]++;
                v[1] += t.valor;
            }
        }
        StringBuilder cupom = new StringBuilder("FECHAMENTO DO TERMINAL " + terminal.replaceFirst(".*/", "") + "@");
        long geral = 0;
        for (Map.Entry<String, long[]> e : totais.entrySet()) {
            cupom.append(e.getKey()).append("@  ").append(e.getValue()[0]).append(" TRANS. R$ ").append(reais(e.getValue()[1])).append('@');
            geral += e.getValue()[1];
        }
        chaves.remove(terminal);
        r[2] = "FECHAMENTO";
        r[4] = cupom.append("TOTAL R$ ").append(reais(geral)).append('@').toString();
        r[5] = "FECHAMENTO EFETUADO";
    }

    // ---------------------------------------------------------------- utilitarios
    static String reais(long centavos) {
        return String.format(Locale.GERMANY, "%,.2f", centavos / 100.0);
    }

    static String mascara(String numero) {
        return numero.length() > 4 ? "************" + numero.substring(numero.length() - 4) : numero;
    }

    static String cifra(String chave, String texto) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(chave.getBytes(StandardCharsets.UTF_8), "DES"));
        StringBuilder hexa = new StringBuilder();
        for (byte b : c.doFinal(texto.getBytes(StandardCharsets.UTF_8))) {
            hexa.append(String.format("%02X", b));
        }
        return hexa.toString();
    }

    /** Texto decifrado, ou "" quando nao foi cifrado com esta chave. */
    static String decifra(String chave, String hexa) {
        try {
            byte[] dados = new byte[hexa.length() / 2];
            for (int i = 0; i < dados.length; i++) {
                dados[i] = (byte) Integer.parseInt(hexa.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chave.getBytes(StandardCharsets.UTF_8), "DES"));
            return new String(c.doFinal(dados), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return "";
        }
    }
}
