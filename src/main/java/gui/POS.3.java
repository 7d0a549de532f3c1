package gui;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import teltadex.ConsultaWS;
import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.Imprimir;
import utils.Formata;
import utils.TipoMenu;
import utils.TrataRecargaCel;

public class POS extends javax.swing.JFrame 
{
	 /**
     * Tipo de dado p/ Formatação da Entrada
     */
	public enum TipoFromatacao
    {
        eAlphaNumerico,
        eNumerico,
        eValor,
        eData, 
        eCpf,
        eNroCeluar
    }    
	
	private Boolean g_aberturaOK = true;         //Informa se pode disparar abertura
	String g_corpoCupom = "";
    public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;
    private java.awt.Component frame;
    private Monitorador Monit;
    public DadosConfig Dados; 
    private Imprimir Imprimindo = null;
    private ConsultaWS Consulta;
    private String Bt0 = null;
    private String Bt1 = null; 
    private String Bt2 = null; 
    private String Bt3 = null;
    private String Bt4 = null;
    private String Bt5 = null; 
    private String Bt6 = null;
    private String Bt7 = null; 
    private String Bt8 = null;  
    private String Bt9 = null;  
    private String BtCancel = null;  
    private String BtEntrar = null;  
    private String BtBackspace = null;  
    public String BtAtual = null;  
    public int g_estado = 0;  //Controle de Execução de Intens
    public String Senha = "";
    private boolean g_posabreto = false;
    public boolean g_silmulasaque = false;
    public boolean g_silmulavenda = false;
    public int g_nrocaracterdigitado = 0;
    public boolean g_entradanrodoc = false;
    public Boolean g_testeabertura = false; //configuração
    public boolean gIsCartao = false;
    public TrataRecargaCel gTabRecargaCel = new TrataRecargaCel(this);
    javax.swing.JButton btImprimir;
    javax.swing.JTextField jEntrada;
    javax.swing.JTextArea jLcd;
    javax.swing.JPasswordField jPassword;
    
    private void jEntradaFocusGained(java.awt.event.FocusEvent evt) {                                     

    }                                    

    private void jEntradaActionPerformed(java.awt.event.ActionEvent evt) 
    {                                         
      if (gIsCartao)
      {
      String cartao = Formata.FormataCartao(jEntrada.getText());
      jEntrada.setText(cartao);
      }
     }                                        

    private void jPasswordKeyPressed(java.awt.event.KeyEvent evt) {                                     

        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            Acoes(BtEntrar);
        else    
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            TrataEscMenu();
    }                                    

    private void jEntradaKeyReleased(java.awt.event.KeyEvent evt) {                                     
          TrataEntrada("");        
    }                                    

    private void jEntradaKeyTyped(java.awt.event.KeyEvent evt) {                                  
      
    }                                 

    private void jCupomTextAreaKeyPressed(java.awt.event.KeyEvent evt) { 
        BotoesAcao(evt);
        
    }                                        
    
    private void jCupomTextAreaMouseClicked(java.awt.event.MouseEvent evt) {                                            

    }                                           

    private void jLcdKeyPressed(java.awt.event.KeyEvent evt) 
    { 
        BotoesAcao(evt);
    }                                        

    private void jBtBackspaceMouseClicked(java.awt.event.MouseEvent evt) 
    { 
        Acoes(BtBackspace);
    }                                        

    private void jBtEntraMouseClicked(java.awt.event.MouseEvent evt) 
    { 
        Acoes(BtEntrar);
    }                                        

    private void jBtCancelaMouseClicked(java.awt.event.MouseEvent evt) 
    { 
        Acoes(BtCancel);
    }                                        

    private void jBt0MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "0";                                                                                
        Acoes(Bt0);
    }                                       

    private void jBt9MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "9";                                                                                
        Acoes(Bt9);
    }        

    private void jBt8MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "8";                                                                                
        Acoes(Bt8);
    }                                       

    private void jBt7MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "7";                                                                                
        Acoes(Bt7);
    }                                       

    private void jBt6MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "6";                                                                                
        Acoes(Bt6);
    }                                       

    private void jBt5MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "5";                                                                                
        Acoes(Bt5);
    }                                       

    private void jBt4MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "4";                                                                                
        Acoes(Bt4);
    }                                       

    private void jBt3MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "3";                                                                                
        Acoes(Bt3);
    }                                       

    private void jBt2MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "2";                                                                                
        Acoes(Bt2);
    }                                       

    private void jBt1MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "1";                                                                                
        Acoes(Bt1);
    }     
    
    public void execPrint()
    {
        try 
        {
            JasperPrint jPrint = null;
            new File("cupom.jasper");

            Map parameters = new HashMap();

            parameters.put("cupom_1", "1111111");
            parameters.put("cupom_2", "2222222");

            // Gera o relatório
            
                try {
                    Object v_obj = JRLoader.loadObject(new URL("http://report-host.example:8081/relatorios/procrel_novo_1.jsp"));
                    jPrint = (JasperPrint) v_obj;
                } catch (MalformedURLException ex) {
                    Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
                }

            // Abre a tela de visualização de impressão
            if (jPrint != null)
                JasperViewer.viewReport(jPrint, false);

        } 
        catch (JRException e) 
        {
            JOptionPane.showMessageDialog(this, "Falha:" + e.getMessage());
             e.printStackTrace();
          }
    }


    private void jBtConfMouseClicked(java.awt.event.MouseEvent evt) 
    {                                       
        Senha pede = new Senha();
        pede.setVisible(true);
        pede.setFrame(this);
        pede.setMonit(Monit);
    }                                                        
    
    private void verBotaoImprimir() 
    {                                                        
        btImprimir.setVisible(Dados.getImpManual().equals("true"));                                                                                                                   
    }   

    
    public void atualizaConfig()
    {
        try
        {
           Dados = new DadosConfig();
           Imprimindo = new Imprimir();
           SetImpCupomTela();
           verBotaoImprimir();
        }
        catch(FileNotFoundException ex)
        {
          ex.printStackTrace();        
        }
        catch(IOException ex)
        {
          ex.printStackTrace();        
        }
    }

    
    private void btLogViewerMouseClicked(java.awt.event.MouseEvent evt) 
    {                                         
       MostraArqLog();
    }                                                                                    

    
    private void MostraArqLog()
    {                                    
       Monit.carregaGrid();
       Monit.setVisible(true);
    }                                            

    
    private void jBtMenuMouseClicked(java.awt.event.MouseEvent evt)
    {                                     
        if (g_tipomenu != TipoMenu.eMenuPricipal)
           TrataEscMenu();     
    }                                    

    private void jEntradaKeyPressed(java.awt.event.KeyEvent evt) 
    {                      
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            Acoes(BtEntrar);
        else    
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            TrataEscMenu();
        else
        if ((evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) && (g_entradanrodoc) && (g_nrocaracterdigitado > 0))
                 g_nrocaracterdigitado--;
        
        if ((evt.getKeyCode() >= 32) && (evt.getKeyCode() <= 126) && (g_nrocaracterdigitado  <= DadosConstantes.MAX_CARACTER-1))
               g_nrocaracterdigitado++;
            
    }                                     
    
    private void formWindowIconified(java.awt.event.WindowEvent evt) 
    {                                      
       this.setVisible(false); 
            SystemTray tray = SystemTray.getSystemTray();
            TrayIcon[] trayIcon = tray.getTrayIcons();
            
            try
            {
               Dados = new DadosConfig();
            }
            catch(FileNotFoundException ex)
            {
                ex.printStackTrace();        
            }
            catch(IOException ex)
            {
              ex.printStackTrace();        
            }
                    
            trayIcon[0].displayMessage("POS Virtual foi minimizado", "Bandeira " + Dados.getBandeira() , TrayIcon.MessageType.INFO);
                
    }                                     

    private void formWindowClosed(java.awt.event.WindowEvent evt)
    {
        
    }                                  

    private void jBt1ActionPerformed(java.awt.event.ActionEvent evt) 
    {    
        
        
    }                                    

    
    private void jBtConfActionPerformed(java.awt.event.ActionEvent evt) 
    {                                             
    }                                            

    
    private void formWindowClosing(java.awt.event.WindowEvent evt) 
    {                                   
       confirmaSaida();
    }                                  
    
    private void imprimeCupom(Boolean p_imprime, Boolean p_segvia)
    {
        if ((g_corpoCupom != null) && (g_corpoCupom.isEmpty()))
          return;
        
        Imprimindo.setSegVia( (Dados.getImpGrafica().equals("true") && Consulta.getImpSegVia()) );
        Imprimindo.Cupom(g_corpoCupom,getUltimaData(), p_segvia, p_imprime);
        btImprimir.setEnabled(true);
               
    }
    
      
   private void confirmaSaida()
   {
       Confirmar v_confirmar = new Confirmar(this, true, "Deseja realmente sair do sistema ?");
       v_confirmar.setVisible(true);                   
       if (v_confirmar.getResult())
       {
           this.setVisible(false);
           System.exit(0); 
       }
           
   }
   
   private void btImprimirActionPerformed(java.awt.event.ActionEvent evt) {                                           
      imprimeCupom(true,false);      
   }                                          

    private void btLogViewerActionPerformed(java.awt.event.ActionEvent evt) 
    {                                            
    }                                           

    private void jBt9ActionPerformed(java.awt.event.ActionEvent evt) 
    {                                     
    }                                    

    private void jBt2ActionPerformed(java.awt.event.ActionEvent evt) 
    {                                     
    }                                    

    
    public void MenuPrincipal()
    {
      g_tipomenu = TipoMenu.eMenuPricipal;
      EscreveLcd(Formata.lpad("MENU PRINCIPAL", " ", 30) + "\n\n" + "1 - Abertura\n" + "2 - Consulta\n" +  "3 - Operações Financeiras\n" + "4 - Cancelamento\n" + "5 - Reimpressão\n"  + "9 - Fechamento");
      setBotoes(null, "Abertura", "MenuConsulta", "MenuOperacoesFinanceiras", "MenuCancelamentos", "Reimp", null,null, null, "Fechamento", null, "Entrada", null);
      jEntrada.setText("");  
      jPassword.setText("");       
      jLcd.requestFocus();
      setTipoEntrada(TipoFromatacao.eAlphaNumerico);
      g_estado = 0;    
    }		    
   
    
    public void MenuConsulta()
    {
      g_tipomenu = TipoMenu.eMenuConsulta;
      EscreveLcd(Formata.lpad("CONSULTAS", " ", 30) + "\n\n" + "1 - Saldo\n" + "2 - Faturas\n" + "3 - Simulação Saque\n" + "4 - Simulação Venda");
      setBotoes(null, "Saldo", "ConsultaFaturas", "SimulacaoSaque", "SimulacaoVenda", null, null,null, null, null, null, "Entrada", null);
      jEntrada.setText("");  
      jPassword.setText("");     
      jLcd.requestFocus();
      setTipoEntrada(TipoFromatacao.eAlphaNumerico);
      g_estado = 0;    
    }		

    
    public void MenuOperacoesFinanceiras()
    {
      g_tipomenu = TipoMenu.eMenuOperFinanceiras;
      EscreveLcd(Formata.lpad("OPERAÇÕES FINANCEIRAS", " ", 30) + "\n1 - Venda\n2 - Pagamento\n" + "3 - Antecipação Recebíveis\n4 - Saque\n5 - Transferência Dívida\n6 - Recarga de Produto Pré-Pago\n" + "7 - Pagamento de Carnê\n8 - Resgate Fidelidade\n9 - Recarga de Celular");
      setBotoes(null, "Venda", "Pagamento", "AntecipacaoRecebiveis", "Saque", "TransfereDivida", "RecargaProdutoPrePago", "PagamentoCarne", "ResgateFidelidade", "RecargaCelular", null, "Entrada", null);
      jEntrada.setText("");   
      jPassword.setText("");     
      jLcd.requestFocus();
      setTipoEntrada(TipoFromatacao.eAlphaNumerico);
      g_estado = 0;    
    }	    
    
    
    private void SimulacaoSaque()
    {
        g_tipomenu = TipoMenu.eMenuConsulta;
        g_silmulasaque = true;
        OperacoesSaque();
    }
    
    
    private void Saque()
    {
        g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
        g_silmulasaque = false;
        OperacoesSaque();
    }		

    
    private void SimulacaoVenda()
    {
        g_tipomenu = TipoMenu.eMenuConsulta;
        g_silmulavenda = true;
        Venda();
    }	
    
    
    private void Venda_1()
    {
        g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
        g_silmulavenda = false;
        Venda();
    }		    

    
    private void Acoes(String Acao)
    {
    	if (Acao.equals("MenuPrincipal"))
            MenuPrincipal();
        else
    	if (Acao.equals("Abertura"))
        {
            if (! g_aberturaOK)
            {
                JOptionPane.showMessageDialog(this.frame, "Abertura já efetuada. A próxima abertura somente poderá ser efetuada após 1 minuto", "Abertura", JOptionPane.WARNING_MESSAGE); 
                return;
            }

            timerAbertura();
            EscreveLcd("Conectando, aguarde...");
            java.awt.EventQueue.invokeLater(
                 new Runnable()
                 {
                    public void run() 
                    {
                         Abertura();
                    }	    	
                 }
               );  

                jLcd.requestFocus();

                if (g_testeabertura)
                   Redireciona("Abertura", DadosConstantes.TMP_MSG_ERRO);
                return;
        }
        else
    	if (Acao.equals("Entrada"))
        {
            Entrada();
            return;
        }
        else
    	if (Acao.equals("Lcd"))
        {
            Lcd(BtAtual);
            return;
        }
        else
    	if (Acao.equals("Back"))
        {
            Back();
            return;
        }

            if (g_posabreto)
            {
                   if (Acao.equals("MenuConsulta"))
                           MenuConsulta();
                   else
                   if (Acao.equals("MenuOperacoesFinanceiras"))  
                           MenuOperacoesFinanceiras();
                   else                                     
                   if (Acao.equals("MenuCancelamentos"))  
                           MenuCancelamentos();
                   else
                   if (Acao.equals("Saldo"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuConsulta;
                           Saldo();
                   }
                   else
                   if (Acao.equals("RecargaCelular"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           gTabRecargaCel.RecargaCelular();
                   }
                   else
                   if (Acao.equals("Venda"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           Venda_1();
                   }
                   else
                   if (Acao.equals("ResgateFidelidade"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           ResgateFidelidade();
                   }
                   else
                   if (Acao.equals("PagamentoCarne"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           PagamentoCarne();
                   }
                   else
                   if (Acao.equals("CancelamentoPagtoCarne"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuCancelamentos;
                           CancelamentoPagtoCarne();
                   } 
                   else
                   if (Acao.equals("Cancelamento"))
                           Cancelamento();
                   else
                   if (Acao.equals("Pagamento"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;                                         
                           Pagamento();
                   }
                   else
                   if (Acao.equals("Reimp"))
                           Reimpressao();	
                   else
                   if (Acao.equals("Reimp"))
                           Reimpressao();	
                    else
                   if (Acao.equals("SegundaViaImprimir"))
                           SegundaViaImprimir();	
                   else
                   if (Acao.equals("ConsultaFaturas"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuConsulta;
                           ConsultaFaturas();
                   }
                   else
                   if (Acao.equals("Saque"))
                           Saque();	
                   else
                   if (Acao.equals("TransfereDivida"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           TransfereDivida();		    
                   }	
                   else
                   if (Acao.equals("RecargaProdutoPrePago"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           RecargaPrePago();		    
                   }		
                   else
                   if (Acao.equals("SimulacaoSaque"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuConsulta;
                           SimulacaoSaque();           
                   }
                   else
                   if (Acao.equals("SimulacaoVenda"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuConsulta;
                           SimulacaoVenda();
                   }
                   else
                   if (Acao.equals("Fechamento"))
                   {
                           EscreveLcd("Conectando, aguarde...");
                           java.awt.EventQueue.invokeLater(
                                                           new Runnable() 
                                                            {
                                                             public void run() 
                                                              {
                                                                Fechamento();
                                                              }	    	
                                                            }
                                                          );
                   }  
                   else
                   if (Acao.equals("AntecipacaoRecebiveis"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           AntecipacaoRecebiveis();		    
                   }		
            }
            else JOptionPane.showMessageDialog(frame, "Favor fazer Abertura do POS Virtual", "POS Virtual", JOptionPane.WARNING_MESSAGE);
            jLcd.requestFocus();
    }
}
