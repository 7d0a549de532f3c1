package teltadex;

/**
 * Shared constants and protocol codes. The four separator and directory fields are static but
 * assigned only when an instance is constructed, so they stay null until the first new
 * DadosConstantes().
 */
public class DadosConstantes {

   public DadosConstantes() {
      SEPARADOR_LINHA = System.getProperty("line.separator");
      SEPARADOR_PATH = System.getProperty("path.separator");
      SEPARADOR_ARQUIVO = System.getProperty("file.separator");
      DIR_CORRENTE = System.getProperty("user.dir");
   }

   public static String SEPARADOR_LINHA;
   public static String SEPARADOR_PATH;
   public static String SEPARADOR_ARQUIVO;
   public static String DIR_CORRENTE;
   public static Boolean MOSTRA_BOTAO_LOG = false;

   public static String versao = "v5.04.0";
   public static String VERSAO_WS = "5.04.0";

   /**
    * Define o nome do Programa
    */
   public static String produto = "POS Virtual ";
   /**
    * Define o texto que irá aparecer na bandeja do sistema
    */
   public static String textoSystray = produto + " " + versao + "\nDesenvolvido por Fornecedor\nhttp://www.fornecedor.example";
   /**
    * Define o caminho das imagens das bandeiras
    */
   public static String pathBandeira = "Bandeiras/";
   /**
    * Single-character delimiters; changing them breaks parsing of text built with the current
    * ones.
    */
   public static String SEPARADOR_MSG_RESPOSTA = "#";
   public static String SEPARADOR_PARAM_RESPOSTA = "@";
   public static int TAM_BUFFER_TP_CARTAO = 20;

   /*
    * Identifica uma inicializacao
    */
   public static String IniCodMens = "0800";
   public static String IniCodProc = "000000";

   /*
    * Identifica uma consulta De Saldo Debito
    */
   public static String SaldoDebCodMens = "0100";
   public static String SaldoDebCodProc = "004000";
   public static String SaldoAntRecCodMens = "9160";
   public static String SaldoAntRecCodProc = "000000";
   public static String AntRecCodMens = "1624";
   public static String AntRecCodProc = "000000";

   /*
    * Identifica uma consulta De Saldo Credito
    */
   public static String SaldoCredCodMens = "0100";
   public static String SaldoCredCodProc = "000000";
   /*
    * Identifica uma simulação
    */
   public static String SimulaSaqueCodMens = "0100";
   public static String SimulaSaqueCodProc = "200048";
   public static String SimulaVendaVistaCodMens = "0100";
   public static String SimulaVendaVistaCodProc = "200000";
   public static String SimulaVendaParLojaCodMens = "0100";
   public static String SimulaVendaParLojaCodProc = "200030";
   public static String SimulaVendaParAdmCodMens = "0100";
   public static String SimulaVendaParAdmCodProc = "200038";


    /*
    * Identifica uma consulta
    */
   public static String ConsUpdateCodMens = "0101";
   public static String ConsUpdateCodProc = "000000";
   public static String ConsUsuCartaoCodMens = "0102";
   public static String ConsUsuCartaoCodProc = "000000";
   public static String ConsValFaturaCodMens = "0103";
   public static String ConsValFaturaCodProc = "000000";

   /*
    * Identifica uma venda a Débito
    */
   public static String VendaDebCodMens = "0200";
   public static String VendaDebCodProc = "004030";
   /*
    * Identifica uma venda a Credito
    */
   public static String VendaCredVCodMens = "0200";
   public static String VendaCredVCodProc = "000000";
   public static String VendaCredPLCodMens = "0200";
   public static String VendaCredPLCodProc = "200030";
   public static String VendaCredPACodMens = "0200";
   public static String VendaCredPACodProc = "200038";

   /*
    * Identifica um saque
    */
   public static String SaqueCodMens = "0200";
   public static String SaqueCodProc = "200048";


   /*
    * Identifica uma transferencia de divida
    */
   public static String TransfereDividaCodMens = "0200";
   public static String TransfereDividaCodProc = "200050";

   /*
    * Identifica uma recarga de pre pago
    */
   public static String RecargaPrePagoCodMens = "0200";
   public static String RecargaPrePagoCodProc = "002300";

   /*
    * Identifica um cancelamento
    */
   public static String CancelCodMens = "0400";
   public static String CancelCodProc = "200000";

   /*
    * Identifica um cancelamento de pre pago
    */
   public static String CancelPrePagoCodMens = "0400";
   public static String CancelPrePagoCodProc = "230000";

   /*
    * Identifica um cancelamento do PRE CARNE.
    */
   public static String CancelPreCarneCodMens = "0400";
   public static String CancelPreCarneCodProc = "200094";

   /*
    * Identifica um cancelamento de acumulado
    */
   public static String CancelCodMensAcumulado = "0420";

   /*
    * Identifica um Fechamento
    */
   public static String FechaCodMens = "0500";
   public static String FechaCodProc = "000000";

   /*
    * Identifica um pagamento
    */
   public static String PagamentoCodMens = "0200";
   public static String PagamentoCodProc = "930000";

   /*
    * Identifica um pagamento de carne
    */
   public static String PagamentoCarneCodMens = "0200";
   public static String PagamentoCarneCodProc = "940000";


   /*
    * Identifica um RESGATE
    */
   public static String ResgateFidelidadeCodMens = "0200";
   public static String ResgateFidelidadeCodProc = "002200";

   /*
    * Identifica um teste de criptografia
    */
   public static String TesteCriptoCodMens = "9999";
   public static String TesteCriptoCodProc = "000000";

   /*
    * Identifica uma consulta de informacoes do cartao
    */
   public static String ConsInfoCartaoCodMens = "0120";
   public static String ConsInfoCartaoCodProc = "000000";

   /*
    * Identifica uma consulta de faturas
    */
   public static String ConsFaturasCodMens = "0130";
   public static String ConsFaturasCodProc = "000000";

   /*
    * Identifica uma consulta de informacoes do plano
    */
   public static String ConsInfoPlanoCodMens = "0140";
   public static String ConsInfoPlanoCodProc = "000000";

   /*
    * Identifica uma recarga de celular
    */
   public static String RecargaCelCodMens = "0200";
   public static String RecCelCreditoCodProc = "200058";
   public static String RecCelDebitoCodProc = "200068";

   /**
    * Plain file names, resolved against the working directory.
    */
   public static String ARQ_LOG_TRANSACOES = "logtransacoes.xml";
   public static String ARQ_LOG_TRANSACOES_CRIPTO = "logtrans_cripto.xml";
   public static String ARQ_LOG = "log.txt";
   public static String ARQ_DADOS_CONFIG = "dadosconfig.properties";
   public static String ARQ_CUPOM = "logcupom.xml";
   public static String ARQ_CUPOM_CRIPTO = "logcupom_cripto.xml";
   public static String ARQ_BANDEIRA = "bandeira.txt";
   /*
    * Define a mensagem que irá aparecer durante a impressão
    */
   public static String MSG_IMPRESSAO = "\n\nAguarde impress\u00e3o...";
   /*
    *  Define o tempo em que uma mensagem de erro ira permanecer na tela
    */
   public static int TMP_MSG_ERRO = 5;

   /*
    * Define o tanto de tempo para executar o loop de teste
    */
   public static int TMP_LOOP_TESTE = TMP_MSG_ERRO + 2;

   /*
    * Define o tamanho do buffer de resposta
    */
   public static int TAM_BUF_RET = 50;
   public static int TAM_MOSTRAR_MSG = 3;
   /*
    * Define o time out padrao do WS
    */
   public static String TMP_TIME_OUT = "30";

   /*
    * Define o tempo do timer de abertura automatico
    */
   public static int TMP_TIMER_ABERTURA = 60000;

   /*
    * Define o numero de tentativas de consulta do WS
    */
   public static String NRO_TENTATIVAS_CONS_WS = "3";

   /*
    * Codigo de mensagem da transacao
    */
   public static int COD_MENS = 0;
   /*
    * Posicao do nro do cartao
    */
   public static int NRO_CARTAO = 1;

   /*
    * Codigo de processamento da transacao
    */
   public static int COD_PROC = 2;

   /*
    * Posicao do valor
    */
   public static int VALOR = 3;

   /*
    * Posicao do desfazimento
    */
   public static int DESFAZIMENTO = 4;

   /*
    * Posicao do NSU_TX
    */
   public static int NSU_TX = 5;

   /*
    *  RETORNO DO WEBSERVICE
    */
   public static String RETORNO_OK_WS = "0";
   public static String RETORNO_ERRO_WS = "-1";
   public static String TRANS_JA_CANCELADA_WS = "19";

   /*
    *  POSICAO NO VETOR DE RETORNO DO MÉTODO DE CONSULTA A TRANSACAO
    */
   public static int RETORNO_WS = 0;
   public static int COD_RESP_WS = 1;
   public static int DESCR_TRANS_WS = 2;
   public static int NSU_TX_WS = 3;
   public static int CUPOM_WS = 4;
   public static int MSG_RET_WS = 5;
   public static int DATA_HORA_WS = 6;
   public static int POS_7_WS = 7;
   public static int NRO_CARTAO_WS = 8;
   public static int NSU_WS = 9;
   public static int MSG_EXCEPTION_WS = 10;

   /*
    * Numero de linhas do monitor
    */
   public static int MAX_LINHA_MONITOR = 200;
   public static String MASTER_KEY = "CHANGEME";
   public static int MAX_CARACTER = 9;
   /**
    * A CPF has 11 digits.
    */
   public static int MAX_CARACTER_CPF = 11;
   public static String ID_FATURA_CARNE = "7";

   /**
    * These two are final, unlike the rest, and cannot be reassigned at runtime.
    */
   public static final String FW_UPDATE_APL_JAR = "Updateapl.jar";
   public static final String CONFIG_FW_UPDATE_APL = "updateapl.properties";



}
