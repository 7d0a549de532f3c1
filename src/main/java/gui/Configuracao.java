/*
 * Runs a Swing settings window that shows the values read from DadosConfig, lets the user edit
 * them, and on OK writes each value back through Dados.Mudar and one Dados.Gravar. After saving it
 * updates the POS window's title, flag icon and tray tooltip, and writes two Log records. Callers
 * must pass the main window with setFrame, and the monitor with setMonit, before OK or Cancel is
 * clicked, because both handlers read those references. Whether closing or cancelling ends the
 * program depends on setPrimeira and on POS.primeiraVez. setVisuzalizacao turns the same window
 * into a read-only view by disabling OK and every input.
 */
package gui;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.Log;

import utils.DocumentInteger;
import utils.DocumentSize;

/**
 * One instance edits one DadosConfig snapshot. OK is enabled by setaOk on most keystrokes. It is
 * disabled only by setFrame when verificaCampos fails, or by setVisuzalizacao.
 */
public class Configuracao extends javax.swing.JFrame
{
	/**
	 * Filled in the constructor and used as both the source of the displayed values and the target
	 * of Mudar/Gravar. If DadosConfig construction throws, the exception is swallowed and this
	 * stays null.
	 */
	private DadosConfig Dados;
	private Object frame;
	/**
	 * Main window given through setFrame. btCancelarMouseClicked reads its primeiraVez.
	 * btOKMouseClicked changes its title and jBandeira icon and calls configValida and
	 * atualizaConfig on it.
	 */
	private POS Frame;
	/**
	 * Monitor handed to every Log created in btOKMouseClicked. It is set only through setMonit.
	 */
	private Monitorador telaMonit;
	/**
	 * Read only for SEPARADOR_LINHA, which separates the entries of the configuration log record
	 * in btOKMouseClicked.
	 */
	private DadosConstantes Const;	
	/**
	 * Set by setPrimeira. When true, closing the window with its title-bar control exits the JVM.
	 * Cancel does not read this flag; it checks Frame.primeiraVez instead.
	 */
	private boolean flag_pri=false;
	final  DadosConstantes dadosConst = new DadosConstantes();
	private JButton btCancelar;
	private javax.swing.JButton btOK;
	private javax.swing.JCheckBox cbImpGrafica;
	private javax.swing.JCheckBox cbImpressaoManual;
	private JFormattedTextField edNroTentativas;
	private JFormattedTextField edTimeout;
	private javax.swing.JTextField jBandeira;
	private javax.swing.JButton jButton4;
	private javax.swing.JCheckBox jCheckProxy;
	private javax.swing.JCheckBox jEnviaFormFeed;
	private javax.swing.JCheckBox jImpCupomTela;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JFormattedTextField jTxtCnpj;
	private javax.swing.JFormattedTextField jTxtCodigo;
	private javax.swing.JTextField jTxtHostWebService;
	private javax.swing.JTextField jTxtImpressora;
	private javax.swing.JTextField jTxtProxyHost;
	private javax.swing.JTextField jTxtProxyPorta;
	private javax.swing.JTextField jTxtRazao;
	private javax.swing.JPasswordField jTxtSenha;
	private javax.swing.JFormattedTextField jTxtTerminal;
	private JLabel lbNroTentativas;
	private JLabel lbTimeout;
	private JLabel lbUrl;
	private JPanel pnBandeira;
	private JPanel pnCredenciado;
	private JPanel pnProxy;
	private JPanel pnURL;
	
	/**
	 * Builds the widgets, installs the CNPJ mask and icon, loads the saved values into the fields,
	 * and finally enables OK. A failed icon load aborts construction with FileNotFoundException. A
	 * failure while reading configuration is swallowed and only cuts the loading short.
	 */
	public Configuracao() throws FileNotFoundException, IOException
	{
		// Must come first, because every following line dereferences widgets that initComponents
		// creates.
		initComponents();
                
		this.setLocationRelativeTo(this);
		// The documents are swapped before the try block below calls setText, so the loaded store
		// code and terminal number go into these DocumentSize instances, not into the documents
		// the widgets were created with.
		jTxtCodigo.setDocument(new DocumentSize(15));
		jTxtTerminal.setDocument(new DocumentSize(8));
                
                // The retry count widgets are hidden here and were already disabled in
                // initComponents. Their text is still filled from getNroTentativasWSStr and
                // written back by btOKMouseClicked unchanged.
                edNroTentativas.setVisible(false);
                lbNroTentativas.setVisible(false);
				
		// The hand cursor marks the logo as clickable; jLabel8MouseClicked opens the browser when
		// it is clicked.
		jLabel8.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// Replaces the "jLabel9" placeholder text that initComponents puts in the label.
		jLabel9.setText(DadosConstantes.produto+" "+DadosConstantes.versao);
            
			
		//*******************************************************************************************************
		//Formatando campos						
		//*******************************************************************************************************			
		try {
			// The mask has 18 positions: 14 editable asterisks plus the literals '.', '.', '/' and
			// '-'. The literals are kept in the text, so a filled field reads back with its
			// punctuation.
			MaskFormatter cnpj = new MaskFormatter("**.***.***/****-**");
			// Unfilled positions show as spaces. An untouched field therefore reads back as two
			// spaces, '.', three spaces, '.', three spaces, '/', four spaces, '-', two spaces,
			// which is the exact string verificaCampos treats as a missing CNPJ.
			cnpj.setPlaceholder("                   ");
			// Only digits, space and asterisk are accepted in the editable positions; typing a
			// letter there is rejected by the formatter.
			cnpj.setValidCharacters("0123456789 *");
			cnpj.install(jTxtCnpj);
		} catch (ParseException ex)  {
		}
                
		//*******************************************************************************************************
		//Ícone da janela											
		//*******************************************************************************************************
              try
              {
                    // The icon is looked up on the classpath relative to the root, not the file
                    // system.
                    java.awt.Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/imagens/FwAutorizador.gif"));
                    this.setIconImage(image); 
              }
              catch (Exception ex)
              {
                    // Any failure is rethrown as a bare FileNotFoundException, so the caller gets
                    // neither the original message nor the cause.
                    throw new java.io.FileNotFoundException();
              }
                
                
                
              //Carregar configurações da Aplicação
              try 
              {
                    // Everything from here to verComboBox depends on reading succeeding. An
                    // exception at any step skips the remaining assignments, and those fields keep
                    // the empty state that initComponents gave them. A null value returned by
                    // getProxy or passed to trataCheckBox ends the block the same way.
                    Dados = new DadosConfig();
                    jBandeira.setText(Dados.getBandeira());
                    jTxtHostWebService.setText(Dados.getHostWebService());
                    // The timeout is shown as the text form returned by getTimeOutWSStr.
                    // btOKMouseClicked writes the field text back without parsing it.
                    edTimeout.setText(Dados.getTimeOutWSStr());
                    edNroTentativas.setText(Dados.getNroTentativasWSStr());
                    
                    jTxtSenha.setText(Dados.getSenhaLoja());
                    
                
                    //*******************************************************************************************************
                    // SETAR O TEXTFIELD SOMENTE P/ NUMEROS
                    //*******************************************************************************************************
                    // setDocument discards the current content, which is why the same value is set
                    // a second time on the next line.
                    jTxtSenha.setDocument(new DocumentInteger());
                    jTxtSenha.setText(Dados.getSenhaLoja());
                    
                    
                    
                    jTxtTerminal.setText(Dados.getNumTerminal());     
                    jTxtRazao.setText(Dados.getRazao());                    
                    jTxtCnpj.setText(Dados.getCNPJ());                      
                    jTxtImpressora.setText(Dados.getImpressora());                          
                    jTxtProxyHost.setText(Dados.getProxyHost());
                    jTxtProxyPorta.setText(Dados.getProxyPorta());    
                    jTxtCodigo.setText(Dados.getCodigoLoja());
                    
                    // This uses the same text-to-state mapping as trataCheckBox. "false" or empty
                    // makes the proxy fields read-only and leaves the box unchecked. Any other
                    // value checks the box and leaves the fields editable, as they were created.
                    // VerificaProxyEstado applies the same editability later on each mouse click.
                    if ((Dados.getProxy().equals("false")) || (Dados.getProxy().equals("")))
                    {
                        jTxtProxyHost.setEditable(false);
                        jTxtProxyPorta.setEditable(false);
                    }
                    else
                    {
                        jCheckProxy.setSelected(true);                        
                    }
                    
                    // Each flag string is mapped onto its box before verComboBox runs, because
                    // verComboBox derives visibility from the current selection.
                    trataCheckBox(cbImpressaoManual,Dados.getImpManual());
					trataCheckBox(cbImpGrafica,Dados.getImpGrafica());
					trataCheckBox(jEnviaFormFeed,Dados.getEnviaFormFeed());
					trataCheckBox(jImpCupomTela,Dados.ImpCupomTela());
					
					
					// Called after the four boxes are set. With jImpCupomTela loaded unchecked,
					// for example, cbImpressaoManual starts hidden, and btOKMouseClicked will then
					// save it as false.
					verComboBox();
                    
                    
              }
              catch (Exception ex)
              {
              }                

              //*******************************************************************************************************
              //Habilita botão OK 											
              //*******************************************************************************************************
              setaOk();      
    }
  
	/**
	 * Reads a stored flag string into a check box. "false" or "" clears the box, and any other
	 * text selects it: "true" selects it, but so would "sim". A null value throws
	 * NullPointerException from equals. setDadosCheckBox writes the reverse mapping, so a round
	 * trip keeps the state.
	 */
	private void trataCheckBox(JCheckBox p_checkbox, String p_valor)
	{
		
        if ((p_valor.equals("false")) || (p_valor.equals("")))
        {
           p_checkbox.setSelected(false);
        }
        else
        {
           p_checkbox.setSelected(true);                        
        }				
		
	}
    
        
        /**
         * Prints the three arguments joined with '-' to standard output. For example, offs 3, text
         * "7" and null attributes print 3-7-null.
         */
        public void teste(int offs, java.lang.String text, javax.swing.text.AttributeSet attributes)
        {
           System.out.println(offs+"-"+text+"-"+attributes);
        }
        
    /** This method is called from within the constructor to
     * initialize the form.
     */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// All widgets are created before any is configured, because several listeners and every
		// layout group below refer to other widgets.
		btOK = new javax.swing.JButton();
		btCancelar = new javax.swing.JButton();
		jLabel8 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jPanel2 = new javax.swing.JPanel();
		pnBandeira = new javax.swing.JPanel();
		jBandeira = new javax.swing.JTextField();
		pnURL = new javax.swing.JPanel();
		jTxtHostWebService = new javax.swing.JTextField();
		edTimeout = new javax.swing.JFormattedTextField();
		edNroTentativas = new javax.swing.JFormattedTextField();
		lbUrl = new javax.swing.JLabel();
		lbTimeout = new javax.swing.JLabel();
		lbNroTentativas = new javax.swing.JLabel();
		pnProxy = new javax.swing.JPanel();
		jCheckProxy = new javax.swing.JCheckBox();
		jTxtProxyHost = new javax.swing.JTextField();
		jTxtProxyPorta = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		pnCredenciado = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jTxtRazao = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		jTxtSenha = new javax.swing.JPasswordField();
		jTxtCnpj = new javax.swing.JFormattedTextField();
		jTxtCodigo = new javax.swing.JFormattedTextField();
		jTxtTerminal = new javax.swing.JFormattedTextField();
		jPanel4 = new javax.swing.JPanel();
		jPanel6 = new javax.swing.JPanel();
		jTxtImpressora = new javax.swing.JTextField();
		jButton4 = new javax.swing.JButton();
		jImpCupomTela = new javax.swing.JCheckBox();
		jEnviaFormFeed = new javax.swing.JCheckBox();
		cbImpGrafica = new javax.swing.JCheckBox();
		cbImpressaoManual = new javax.swing.JCheckBox();

		// Closing disposes only this frame. The window listener added below runs formWindowClosing
		// first, which may exit the whole JVM.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Configuração");
		// Keeps the window above others. jButton4MouseClicked turns this off so the printer dialog
		// is not hidden behind the frame, and it does not turn it back on.
		setAlwaysOnTop(true);
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});

		btOK.setText("Ok");
		// All saving runs from this mouse listener. The action listener added next calls an empty
		// handler, so activating OK from the keyboard saves nothing.
		btOK.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				btOKMouseClicked(evt);
			}
		});
		btOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btOKActionPerformed(evt);
			}
		});

		btCancelar.setText("Cancelar");
		btCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				btCancelarMouseClicked(evt);
			}
		});

		jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/logo.gif"))); // NOI18N
		jLabel8.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jLabel8MouseClicked(evt);
			}
		});

		jLabel9.setFont(new java.awt.Font("Tahoma", 1, 12));
		jLabel9.setText("jLabel9");

		pnBandeira.setBorder(javax.swing.BorderFactory.createTitledBorder("Bandeira"));

		// The flag name cannot be edited here; it only shows the loaded value, and
		// btOKMouseClicked writes that value back as it is.
		jBandeira.setEditable(false);
		jBandeira.setToolTipText("URL do Web Service da seguinte maneira: http://NOME_HOST_OU_IP:8080/teltadex/Servico.jws");
		jBandeira.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				jBandeiraKeyTyped(evt);
			}
		});

		javax.swing.GroupLayout pnBandeiraLayout = new javax.swing.GroupLayout(pnBandeira);
		pnBandeira.setLayout(pnBandeiraLayout);
		pnBandeiraLayout.setHorizontalGroup(
			pnBandeiraLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnBandeiraLayout.createSequentialGroup()
				.addGap(31, 31, 31)
				.addComponent(jBandeira, javax.swing.GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
				.addContainerGap())
		);
		pnBandeiraLayout.setVerticalGroup(
			pnBandeiraLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnBandeiraLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jBandeira, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		pnURL.setBorder(javax.swing.BorderFactory.createTitledBorder("WebService"));

		jTxtHostWebService.setToolTipText("URL do Web Service da seguinte maneira: http://NOME_HOST_OU_IP:8080/teltadex/Servico.jws");
		jTxtHostWebService.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				jTxtHostWebServiceKeyTyped(evt);
			}
		});

		edTimeout.setToolTipText("Tempo em segundos para espera de resposta do Web Service");
		edTimeout.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				edTimeoutKeyTyped(evt);
			}
		});

		edNroTentativas.setToolTipText("Número de tentativas de conexão com o Web Service");
		// Disabled here and also hidden by the constructor, so the retry count is never changed
		// through this window.
		edNroTentativas.setEnabled(false);
		edNroTentativas.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				edNroTentativasKeyTyped(evt);
			}
		});

		lbUrl.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lbUrl.setText("URL:");

		lbTimeout.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lbTimeout.setText("Time out:");

		lbNroTentativas.setText("Nro deTentivas:");
		lbNroTentativas.setEnabled(false);

		javax.swing.GroupLayout pnURLLayout = new javax.swing.GroupLayout(pnURL);
		pnURL.setLayout(pnURLLayout);
		pnURLLayout.setHorizontalGroup(
			pnURLLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnURLLayout.createSequentialGroup()
				.addGroup(pnURLLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(pnURLLayout.createSequentialGroup()
						.addGap(14, 14, 14)
						.addComponent(lbUrl, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jTxtHostWebService, javax.swing.GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE))
					.addGroup(pnURLLayout.createSequentialGroup()
						.addComponent(lbTimeout)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(edTimeout, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(63, 63, 63)
						.addComponent(lbNroTentativas)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(edNroTentativas, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		pnURLLayout.setVerticalGroup(
			pnURLLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnURLLayout.createSequentialGroup()
				.addGroup(pnURLLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jTxtHostWebService, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(lbUrl))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(pnURLLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(lbTimeout)
					.addComponent(edTimeout, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(edNroTentativas, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(lbNroTentativas))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		pnProxy.setBorder(javax.swing.BorderFactory.createTitledBorder("Proxy"));

		jCheckProxy.setText("Utilizar proxy");
		jCheckProxy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckProxy.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// Only a mouse click reaches VerificaProxyEstado. Toggling the box from the keyboard
		// changes its selection without updating the proxy fields' editability.
		jCheckProxy.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jCheckProxyMouseClicked(evt);
			}
		});

		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel5.setText("Host:");

		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel6.setText("Porta:");

		javax.swing.GroupLayout pnProxyLayout = new javax.swing.GroupLayout(pnProxy);
		pnProxy.setLayout(pnProxyLayout);
		pnProxyLayout.setHorizontalGroup(
			pnProxyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnProxyLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnProxyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jCheckProxy)
					.addGroup(pnProxyLayout.createSequentialGroup()
						.addGroup(pnProxyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
							.addGroup(pnProxyLayout.createSequentialGroup()
								.addComponent(jLabel6)
								.addGap(11, 11, 11))
							.addGroup(pnProxyLayout.createSequentialGroup()
								.addComponent(jLabel5)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)))
						.addGroup(pnProxyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jTxtProxyPorta, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jTxtProxyHost, javax.swing.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))))
				.addContainerGap())
		);
		pnProxyLayout.setVerticalGroup(
			pnProxyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnProxyLayout.createSequentialGroup()
				.addComponent(jCheckProxy)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(pnProxyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jTxtProxyHost, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel5))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnProxyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jLabel6)
					.addComponent(jTxtProxyPorta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		pnCredenciado.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createTitledBorder("Dados Credenciado")));

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText("Código da loja:");

		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel2.setText("Nº do terminal:");

		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel3.setText("Razão social:");

		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel4.setText("CNPJ:");

		// As with the other credential fields, any typed key enables OK through setaOk, whatever
		// the resulting text.
		jTxtRazao.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				jTxtRazaoKeyTyped(evt);
			}
		});

		jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel7.setText("Senha:");

		jTxtSenha.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				jTxtSenhaKeyTyped(evt);
			}
		});

		jTxtCnpj.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				jTxtCnpjKeyTyped(evt);
			}
		});

		// The keyPressed handler is empty. Only keyTyped has an effect on this field, by enabling
		// OK.
		jTxtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				jTxtCodigoKeyPressed(evt);
			}
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				jTxtCodigoKeyTyped(evt);
			}
		});

		jTxtTerminal.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				jTxtTerminalKeyTyped(evt);
			}
		});

		javax.swing.GroupLayout pnCredenciadoLayout = new javax.swing.GroupLayout(pnCredenciado);
		pnCredenciado.setLayout(pnCredenciadoLayout);
		pnCredenciadoLayout.setHorizontalGroup(
			pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnCredenciadoLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addGroup(pnCredenciadoLayout.createSequentialGroup()
						.addComponent(jLabel1)
						.addGap(5, 5, 5))
					.addGroup(pnCredenciadoLayout.createSequentialGroup()
						.addComponent(jLabel7)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
					.addGroup(pnCredenciadoLayout.createSequentialGroup()
						.addGroup(pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(jLabel3)
							.addComponent(jLabel4))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
				.addGroup(pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(jTxtCnpj)
					.addComponent(jTxtRazao, javax.swing.GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
					.addGroup(pnCredenciadoLayout.createSequentialGroup()
						.addGroup(pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
							.addComponent(jTxtSenha, javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(jTxtCodigo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel2)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jTxtTerminal)))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		pnCredenciadoLayout.setVerticalGroup(
			pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(pnCredenciadoLayout.createSequentialGroup()
				.addGroup(pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jTxtRazao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jTxtCnpj, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(jLabel1)
					.addComponent(jTxtCodigo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jTxtTerminal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(pnCredenciadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jTxtSenha, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel7)))
		);

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(pnCredenciado, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
						.addComponent(pnProxy, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pnURL, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pnBandeira, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(pnBandeira, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(pnURL, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(pnProxy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(pnCredenciado, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The "Geral" tab stacks the flag, web service, proxy and credential panels top to bottom.
		// The credential panel takes the remaining height.
		jTabbedPane1.addTab("Geral", jPanel2);

		jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Impressão"));

		jTxtImpressora.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				jTxtImpressoraKeyTyped(evt);
			}
		});

		jButton4.setText("Procurar");
		// The printer search runs from a mouse listener, so jButton4MouseClicked has to check
		// whether the button is enabled itself.
		jButton4.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jButton4MouseClicked(evt);
			}
		});

		jImpCupomTela.setText("Mostrar Cupom na Tela");
		jImpCupomTela.setToolTipText("Mostra a impressão doc cupom na Tela");
		jImpCupomTela.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jImpCupomTela.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jImpCupomTela.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jImpCupomTelaMouseClicked(evt);
			}
		});
		// The action listener fires for both mouse and keyboard toggles, so the visibility of
		// cbImpressaoManual always follows this box.
		jImpCupomTela.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jImpCupomTelaActionPerformed(evt);
			}
		});

		jEnviaFormFeed.setText("Envia Avanço de Página");
		jEnviaFormFeed.setToolTipText("Envia um avanço de página após impressão");
		jEnviaFormFeed.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jEnviaFormFeed.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jEnviaFormFeed.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jEnviaFormFeedMouseClicked(evt);
			}
		});

		cbImpGrafica.setText("Impressora Gráfica");
		cbImpGrafica.setToolTipText("Define que a impressão será em impressora laser ou jato de tinta");
		cbImpGrafica.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cbImpGrafica.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cbImpGrafica.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				cbImpGraficaMouseClicked(evt);
			}
		});
		// Recomputes visibility on every toggle, so checking this box hides jEnviaFormFeed
		// immediately.
		cbImpGrafica.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbImpGraficaActionPerformed(evt);
			}
		});

		cbImpressaoManual.setText("Impressão Manual");
		cbImpressaoManual.setToolTipText("Somente imprime através do botão imprimir");
		cbImpressaoManual.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cbImpressaoManual.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cbImpressaoManual.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				cbImpressaoManualMouseClicked(evt);
			}
		});
		cbImpressaoManual.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cbImpressaoManualActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(
			jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel6Layout.createSequentialGroup()
				.addGap(14, 14, 14)
				.addComponent(jTxtImpressora, javax.swing.GroupLayout.PREFERRED_SIZE, 253, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jButton4, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
			.addGroup(jPanel6Layout.createSequentialGroup()
				.addGap(29, 29, 29)
				.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(cbImpGrafica, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jImpCupomTela))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 47, Short.MAX_VALUE)
				.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(cbImpressaoManual)
					.addComponent(jEnviaFormFeed))
				.addGap(45, 45, 45))
		);
		jPanel6Layout.setVerticalGroup(
			jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel6Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jButton4)
					.addComponent(jTxtImpressora, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(26, 26, 26)
				.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(cbImpGrafica)
					.addComponent(jEnviaFormFeed))
				.addGap(18, 18, 18)
				.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jImpCupomTela)
					.addComponent(cbImpressaoManual))
				.addContainerGap(19, Short.MAX_VALUE))
		);

		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
			jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel4Layout.setVerticalGroup(
			jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addGap(42, 42, 42)
				.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(248, Short.MAX_VALUE))
		);

		jTabbedPane1.addTab("Impressora", jPanel4);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The tabbed pane has fixed preferred sizes of 430 wide and 475 tall. Together with
		// setResizable(false), this fixes the window size after pack.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 430, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(42, 42, 42)
						.addComponent(btCancelar)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(btOK, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap(279, Short.MAX_VALUE)
				.addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(46, 46, 46))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 475, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(btOK)
						.addComponent(btCancelar)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jLabel9)
				.addContainerGap(16, Short.MAX_VALUE))
		);

		// Sizes the frame from the layout's preferred sizes. The constructor positions the window
		// after this call.
		pack();
	}// </editor-fold>//GEN-END:initComponents

        /**
         * Empty, so unlike the credential and URL fields, typing here does not enable OK.
         */
        private void edNroTentativasKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edNroTentativasKeyTyped
        }//GEN-LAST:event_edNroTentativasKeyTyped

        /**
         * Empty, so a timeout edit alone does not enable OK. If OK is already enabled, the new
         * text is saved.
         */
        private void edTimeoutKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edTimeoutKeyTyped
        }//GEN-LAST:event_edTimeoutKeyTyped

        private void jImpCupomTelaMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jImpCupomTelaMouseClicked
        }//GEN-LAST:event_jImpCupomTelaMouseClicked

        //*******************************************************************************************************
        //Abrir site do Programa											
        //*******************************************************************************************************	
        private void jLabel8MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel8MouseClicked
            // Only IOException and URISyntaxException are caught and logged. Any other exception
            // from Desktop goes to the event dispatch thread.
            try
            {
            	Desktop desk = Desktop.getDesktop();
                desk.browse(new URI("http://www.fabricante.example"));
            }
            catch (IOException ex)
            {
                // Logged at SEVERE to the "global" logger with no message, and the window stays
                // open.
                Logger.getLogger("global").log(Level.SEVERE, null, ex);
            }
            catch (URISyntaxException ex)
            {
                Logger.getLogger("global").log(Level.SEVERE, null, ex);
            }
         }//GEN-LAST:event_jLabel8MouseClicked

        private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
        {//GEN-HEADEREND:event_formWindowClosing

                // Only setPrimeira(true) makes closing end the program. Otherwise DISPOSE_ON_CLOSE
                // simply removes this window.
                if (flag_pri==true) System.exit(0);
          
        }//GEN-LAST:event_formWindowClosing

    /**
     * Runs setaOk on every typed key, including keys the CNPJ mask rejects. OK therefore becomes
     * enabled even when the field stays blank.
     */
    private void jTxtCnpjKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTxtCnpjKeyTyped
setaOk();
    }//GEN-LAST:event_jTxtCnpjKeyTyped

    private void jTxtTerminalKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTxtTerminalKeyTyped
setaOk();
    }//GEN-LAST:event_jTxtTerminalKeyTyped

    private void jTxtCodigoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTxtCodigoKeyTyped
setaOk();
    }//GEN-LAST:event_jTxtCodigoKeyTyped

    private void jTxtCodigoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTxtCodigoKeyPressed

    }//GEN-LAST:event_jTxtCodigoKeyPressed

    private void jTxtImpressoraKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTxtImpressoraKeyTyped
setaOk();
    }//GEN-LAST:event_jTxtImpressoraKeyTyped

    private void jTxtSenhaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTxtSenhaKeyTyped
setaOk();
    }//GEN-LAST:event_jTxtSenhaKeyTyped

    private void jTxtRazaoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTxtRazaoKeyTyped
setaOk();
    }//GEN-LAST:event_jTxtRazaoKeyTyped

    private void jTxtHostWebServiceKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTxtHostWebServiceKeyTyped
setaOk();
    }//GEN-LAST:event_jTxtHostWebServiceKeyTyped

    private void jCheckProxyMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jCheckProxyMouseClicked
// Applies the mapping checked → editable, unchecked → read-only to both proxy fields, matching
// what the constructor did at load time.
VerificaProxyEstado();
    }//GEN-LAST:event_jCheckProxyMouseClicked

    private void jButton4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton4MouseClicked
        // Mouse listeners still fire on a disabled button, as in the read-only view.
        if (!jButton4.isEnabled()) return;
        // Lista as impressoras e trata o resultado
        setAlwaysOnTop(false);
        // Uses the default printer job only to present the system print dialog; no document is
        // printed.
        PrinterJob pj = PrinterJob.getPrinterJob();
        // printDialog returns false when the user cancels. In that case the printer field and OK
        // state stay as they were.
        if (pj.printDialog()) {
            // Copies the name of the chosen print service; btOKMouseClicked saves this name under
            // dados.impressora.
            jTxtImpressora.setText(pj.getPrintService().getName());
            setaOk();
        }
    }//GEN-LAST:event_jButton4MouseClicked

    private void btCancelarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btCancelarMouseClicked
// The window is hidden before the check, so when primeiraVez is false the main window keeps
// running and nothing is saved. Frame must already be set by setFrame.
setVisible(false);
if (Frame.primeiraVez==true) System.exit(0);
    }//GEN-LAST:event_btCancelarMouseClicked

	/**
	 * Writes "true" or "false" under the given key, the reverse of trataCheckBox. A selected
	 * jCheckProxy, for example, stores dados.proxy=true, and the next constructor run checks the
	 * box again.
	 */
	private void setDadosCheckBox(JCheckBox p_checkbox, String p_valor)
	{
        if (p_checkbox.isSelected())
        {
           Dados.Mudar(p_valor, "true");
        }
        else
        {
           Dados.Mudar(p_valor, "false");
        }

	}
	

    /**
     * Mouse listeners still fire on a disabled button, so a disabled OK returns before any field
     * is written.
     */
    private void btOKMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btOKMouseClicked
        if (!btOK.isEnabled()) return;
    	

              // Every field is copied under its fixed key on each enabled click, whether or not it
              // changed. This includes the read-only flag and the hidden retry count, which go
              // back as loaded.
              Dados.Mudar("dados.host", jTxtHostWebService.getText());       
              Dados.Mudar("dados.codigo", jTxtCodigo.getText());       
              Dados.Mudar("dados.senha", jTxtSenha.getText());
              Dados.Mudar("dados.terminal", jTxtTerminal.getText());         
              Dados.Mudar("dados.razao", jTxtRazao.getText());         
              Dados.Mudar("dados.cnpj", jTxtCnpj.getText());                          
              Dados.Mudar("dados.bandeira", jBandeira.getText());    
              Dados.Mudar("dados.impressora", jTxtImpressora.getText());   
             
              Dados.Mudar("dados.proxyhost", jTxtProxyHost.getText());       
              Dados.Mudar("dados.proxyporta", jTxtProxyPorta.getText());      
              Dados.Mudar("dados.timeoutws", edTimeout.getText());
              Dados.Mudar("dados.nrotentativasws", edNroTentativas.getText());
              
                // Hidden boxes are cleared before the setDadosCheckBox calls below, so a hidden
                // box is always stored as false. For example, with cbImpGrafica checked,
                // jEnviaFormFeed is hidden, cleared here, and saved as dados.EnviaFormFeed=false.
                if (jEnviaFormFeed.isVisible()==false) 
                    jEnviaFormFeed.setSelected(false);
                
                if (cbImpressaoManual.isVisible()==false) 
                    cbImpressaoManual.setSelected(false);

              // Must follow the visibility clearing above; otherwise a hidden box could still be
              // stored with a stale true.
              setDadosCheckBox(jCheckProxy, "dados.proxy");
              setDadosCheckBox(jImpCupomTela, "dados.ImpCupomTela");
              setDadosCheckBox(jEnviaFormFeed, "dados.EnviaFormFeed");
              setDadosCheckBox(cbImpGrafica, "dados.ImpGrafica");
              setDadosCheckBox(cbImpressaoManual, "dados.ImpressaoManual");
          
        try
        {
            // Gravar is called once, after all the Mudar calls. An IOException is only printed,
            // and the method still updates the main window and writes the log records.
            Dados.Gravar();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        
        if (btOK.isEnabled())
        {
   	
          // *****************************************************
          // Mudar informações na tela JFrame
          // *****************************************************          
          final String tituloBandeira = DadosConstantes.produto+" "+
                               DadosConstantes.versao+" - "+
                               jBandeira.getText();
                               
          // Uses produto, then a space, then versao, then " - ", then the flag text. The same
          // string becomes the tray tooltip below.
          Frame.setTitle(tituloBandeira);  
          // The flag text is appended directly to pathBandeira, so it is used as a file name. For
          // example, a flag of "a.gif" loads pathBandeira + "a.gif".
          final Icon icone  = new ImageIcon(DadosConstantes.pathBandeira+jBandeira.getText());
          Frame.jBandeira.setIcon(icone);

        //*******************************************************************************************************
        //Fechar modal de configuração							
        //*******************************************************************************************************	
	    this.setVisible(false);
            
	    //
	    //Carregar Bandeira
	    //

		if (Frame.primeiraVez==true)
                  Frame.configValida();
            
            
		//
		// Mudar Tooltext da bandeja icone
		//
		SystemTray tray = SystemTray.getSystemTray();
		// Requires system tray support and at least one icon already added to the tray. Only the
		// first icon's tooltip is changed.
		TrayIcon[] trayIcon = tray.getTrayIcons();
		trayIcon[0].setToolTip(tituloBandeira);     
          // Runs after Gravar and after the window is hidden, so the main window reloads the
          // configuration only once saving has been attempted.
          Frame.atualizaConfig();
        }
                 

        //*****************************************************************************************
        //DETALHAR LOG EVENTO 			
        //*****************************************************************************************	
        
        try
        {
          // With try/finally, the detailed record below is still attempted if this first record
          // throws. That exception then propagates once the detailed record is written.
          new Log(telaMonit).Registrar("CONFIGURAÇÃO ALTERADA");
        }
        finally
        {
            
          // Mixes widget text with values read back from Dados (proxy flag, cupom flag, timeout,
          // retry count), and leaves out the password. Entries are separated by SEPARADOR_LINHA.
          new Log(telaMonit).Registrar(
            "DADOS DE CONFIGURAÇÃO"+
            Const.SEPARADOR_LINHA+                
            "Bandeira:"+      
            jBandeira.getText()+            
            Const.SEPARADOR_LINHA +              
            "Host Webservice:"+ jTxtHostWebService.getText()+  
            Const.SEPARADOR_LINHA +            
            "Existe Proxy: "+Dados.getProxy()+   
            Const.SEPARADOR_LINHA +            
            "Proxy host:"+jTxtProxyHost.getText()+   
            Const.SEPARADOR_LINHA +            
            "Proxy porta:"+jTxtProxyPorta.getText()+   
            Const.SEPARADOR_LINHA +          
            "Razão Social:"+jTxtRazao.getText()+ 
            Const.SEPARADOR_LINHA +    
            "CNPJ:"+jTxtCnpj.getText()+
            Const.SEPARADOR_LINHA + 
            "Código da Loja:"+jTxtCodigo.getText()+
            Const.SEPARADOR_LINHA + 
            "Numero terminal:"+jTxtTerminal.getText()+
            Const.SEPARADOR_LINHA + 
            "Impressão: "+jTxtImpressora.getText()+
            Const.SEPARADOR_LINHA + 
            "Mostra cupom na tela: "+Dados.ImpCupomTela()+
            Const.SEPARADOR_LINHA +             
            "Time Out WS: "+Dados.getTimeOutWS()+
            Const.SEPARADOR_LINHA +             
            "Nro tentativas WS: "+Dados.getNroTentativasWS()+
            Const.SEPARADOR_LINHA 
             );            
        }
    }//GEN-LAST:event_btOKMouseClicked

    private void jEnviaFormFeedMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jEnviaFormFeedMouseClicked
    }//GEN-LAST:event_jEnviaFormFeedMouseClicked

    private void jBandeiraKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jBandeiraKeyTyped
    }//GEN-LAST:event_jBandeiraKeyTyped

    private void cbImpGraficaMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cbImpGraficaMouseClicked
    }//GEN-LAST:event_cbImpGraficaMouseClicked

    /**
     * Checking the box hides jEnviaFormFeed and unchecking it shows the box again; the selection
     * itself is kept until OK clears hidden boxes.
     */
    private void cbImpGraficaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbImpGraficaActionPerformed
            verComboBox();
    }//GEN-LAST:event_cbImpGraficaActionPerformed

    /**
     * Empty. A keyboard press of OK ends here, while btOKMouseClicked handles mouse clicks.
     */
    private void btOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btOKActionPerformed
    }//GEN-LAST:event_btOKActionPerformed

    private void cbImpressaoManualMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cbImpressaoManualMouseClicked
}//GEN-LAST:event_cbImpressaoManualMouseClicked

    /**
     * Empty. Toggling manual printing has no effect until OK stores it under
     * dados.ImpressaoManual.
     */
    private void cbImpressaoManualActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbImpressaoManualActionPerformed
}//GEN-LAST:event_cbImpressaoManualActionPerformed

    /**
     * Showing the cupom on screen makes cbImpressaoManual visible, and hiding it hides that box,
     * so OK will store it as false.
     */
    private void jImpCupomTelaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jImpCupomTelaActionPerformed
     verComboBox();
    }//GEN-LAST:event_jImpCupomTelaActionPerformed

/**
 * Derives two visibilities from two selections. jImpCupomTela selected makes cbImpressaoManual
 * visible. cbImpGrafica selected makes jEnviaFormFeed hidden. It sets visibility only and never
 * changes a selection.
 */
private void verComboBox()
{        
      
     if (jImpCupomTela.isSelected()==true)
        cbImpressaoManual.setVisible(true);   
     else  
        cbImpressaoManual.setVisible(false);  
    
    if (cbImpGrafica.isSelected()==true)
         jEnviaFormFeed.setVisible(false);    
     else
         jEnviaFormFeed.setVisible(true);
}
    

	public void setMonit(Monitorador _telaMonit)
	{
            // Must be called before OK is clicked, since each Log created there receives this
            // reference.
            this.telaMonit = _telaMonit;
	}
    
    
	/**
	 * Stores the main window and re-checks the required fields. Because the constructor ended with
	 * setaOk, OK stays enabled only when verificaCampos passes, until a later keystroke enables it
	 * again.
	 */
	public void setFrame(POS _Frame)
	{
            this.Frame = _Frame;
            // Only ever disables OK. A complete form leaves the state set by the constructor.
            if (verificaCampos()==false)
            {
              btOK.setEnabled(false);  
            }
 	}
    
    
    public void setPrimeira(boolean valor)
    {
    	// Controls only the window-close exit in formWindowClosing. Cancel reads Frame.primeiraVez
    	// instead.
    	this.flag_pri = valor;
    }
    
	
	public void VerificaProxyEstado()
	{
             // Keeps the proxy fields in step with the checkbox. Their content is not cleared, so
             // unchecking still lets OK save the old host and port.
             if (jCheckProxy.isSelected() == true)
                {
                    jTxtProxyHost.setEditable(true);
                    jTxtProxyPorta.setEditable(true);
                }
                else
                {
                    jTxtProxyHost.setEditable(false);
                    jTxtProxyPorta.setEditable(false);
                }
	} 
    
/**
 * Returns true only when all seven checks pass: flag, web service URL, company name, CNPJ, store
 * code, terminal and password. Timeout, proxy and printer are not checked. Any exception prints
 * its trace and yields false.
 */
public boolean verificaCampos()
{
    boolean retorno=true;

      try
      {
             if (jBandeira.getText().isEmpty()==true)
                retorno=false;            
             
             if (jTxtHostWebService.getText().length()==0)
                retorno=false; 
             
             //Dados da empresa
             if (jTxtRazao.getText().length()==0)
                retorno=false;
             
             // Compares against the text of an untouched CNPJ mask; a partly filled CNPJ does not
             // match and counts as present.
             if (jTxtCnpj.getText().equals("  .   .   /    -  "))
                retorno=false;

             if (jTxtCodigo.getText().length()==0)
                retorno=false; 

             if (jTxtTerminal.getText().length()==0)
                retorno=false;

             if (jTxtSenha.getText().length()==0)
                retorno=false;
             
       } 
       catch (java.lang.Exception ex )
       {
            ex.printStackTrace();
            retorno=false;
       }
    
    
    return retorno;
}  
  
    
/**
 * Checks only that the flag field is non-empty. As in verificaCampos, any exception yields false.
 */
public boolean verificaBandeiras()
{
    boolean retorno=true;

      try
      {
             if (jBandeira.getText().isEmpty()==true)
                retorno=false;            
             
       } 
       catch (java.lang.Exception ex )
       {
            ex.printStackTrace();
            retorno=false;
       }
    
    
    return retorno;
}  

public void setaOk()
{
    // Enables OK without checking the fields; the only completeness check happens in setFrame.
    btOK.setEnabled(true);
}


public void setVisuzalizacao()
{
              // Disables OK first so a later mouse click returns early in btOKMouseClicked. Cancel
              // and the logo stay enabled, so the read-only window can still be closed.
              btOK.setEnabled(false);

              jBandeira.setEnabled(false);
              jTxtHostWebService.setEnabled(false);
              edTimeout.setEnabled(false);
              edNroTentativas.setEnabled(false);
              jCheckProxy.setEnabled(false);
              jImpCupomTela.setEnabled(false);
              jEnviaFormFeed.setEnabled(false);
              cbImpGrafica.setEnabled(false);
              cbImpressaoManual.setEnabled(false);
              jTxtProxyHost.setEnabled(false);
              jTxtProxyPorta.setEnabled(false);
              jTxtRazao.setEnabled(false);
              jTxtCnpj.setEnabled(false);
              jTxtCodigo.setEnabled(false);
              jTxtTerminal.setEnabled(false);
              jTxtSenha.setEnabled(false);
              jTxtImpressora.setEnabled(false);
              // Disabled like the rest. jButton4MouseClicked checks this state because its mouse
              // listener still receives clicks.
              jButton4.setEnabled(false); 
}
}
