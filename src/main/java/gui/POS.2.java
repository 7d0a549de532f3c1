package gui;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Fixed-size point-of-sale window: a display area, a text entry with an overlapping password
 * field, a numeric keypad, a merchant data panel and a coupon preview with a print button.
 */
public class POS extends JFrame {
    JButton btImprimir;
    JButton btLogViewer;
    JLabel jBandeira;
    JButton jBt0;
    JButton jBt1;
    JButton jBt2;
    JButton jBt3;
    JButton jBt4;
    JButton jBt5;
    JButton jBt6;
    JButton jBt7;
    JButton jBt8;
    JButton jBt9;
    JButton jBtBackspace;
    JButton jBtCancela;
    JButton jBtConf;
    JButton jBtEntra;
    JButton jBtMenu;
    JScrollPane jCupom;
    JTextArea jCupomTextArea;
    JTextField jEntrada;
    JScrollPane jGrade;
    JLabel jLabel1;
    JLabel jLabel2;
    JLabel jLabel3;
    JLabel jLabel4;
    JLayeredPane jLayeredPane1;
    JTextArea jLcd;
    JPanel jPanel1;
    JPanel jPanel2;
    JPanel jPanel3;
    JPanel jPanel4;
    JPanel jPanel5;
    JPanel jPanelPrincipal;
    JPasswordField jPassword;
    JLabel lbCnpj;
    JLabel lbCodLoja;
    JLabel lbNroTerminal;
    JLabel lbRazaoSocial;
    JPanel pnMostraCupomTela;

    /**
     * Builds every child and wires each listener to a handler of this class. It must run before
     * any field is used, since all component fields are null until here.
     */
    private void initComponents() {
        this.jPanelPrincipal = new JPanel();
        this.jPanel4 = new JPanel();
        this.jBandeira = new JLabel();
        this.btLogViewer = new JButton();
        this.jPanel1 = new JPanel();
        this.jGrade = new JScrollPane();
        this.jLcd = new JTextArea();
        this.jLayeredPane1 = new JLayeredPane();
        this.jEntrada = new JTextField();
        this.jPassword = new JPasswordField();
        this.jPanel3 = new JPanel();
        this.jBt1 = new JButton();
        this.jBt2 = new JButton();
        this.jBt3 = new JButton();
        this.jBt4 = new JButton();
        this.jBt5 = new JButton();
        this.jBt6 = new JButton();
        this.jBt7 = new JButton();
        this.jBt8 = new JButton();
        this.jBt9 = new JButton();
        this.jBt0 = new JButton();
        this.jBtEntra = new JButton();
        this.jBtCancela = new JButton();
        this.jBtBackspace = new JButton();
        this.jPanel2 = new JPanel();
        this.jBtMenu = new JButton();
        this.jBtConf = new JButton();
        this.jPanel5 = new JPanel();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.lbRazaoSocial = new JLabel();
        this.lbCnpj = new JLabel();
        this.lbCodLoja = new JLabel();
        this.lbNroTerminal = new JLabel();
        this.pnMostraCupomTela = new JPanel();
        this.jCupom = new JScrollPane();
        this.jCupomTextArea = new JTextArea();
        this.btImprimir = new JButton();
        // 0 is DO_NOTHING_ON_CLOSE, so the close box does nothing by itself. formWindowClosing
        // must call dispose for the window to go away, and only then does formWindowClosed fire.
        setDefaultCloseOperation(0);
        setTitle("POS Virtual");
        setIconImage(getIconImage());
        // The layout below sizes everything to fixed preferred sizes, so the size pack() computes
        // is the final window size.
        setResizable(false);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                POS.this.formWindowClosing(evt);
            }

            public void windowIconified(WindowEvent evt) {
                POS.this.formWindowIconified(evt);
            }

            public void windowClosed(WindowEvent evt) {
                POS.this.formWindowClosed(evt);
            }
        });
        // 4 is SwingConstants.RIGHT. Together with the stretchable gap in jPanel4 this keeps the
        // label's content against the right edge.
        this.jBandeira.setHorizontalAlignment(4);
        // Font style 1 is Font.BOLD and 0 is Font.PLAIN here and below.
        this.btLogViewer.setFont(new Font("Tahoma", 1, 11));
        this.btLogViewer.setText("F2 - Visualizar Log");
        this.btLogViewer.setToolTipText("Exibe arquivo de log de operação");
        // This button has both a mouse and an action listener. A mouse click calls both handlers.
        // Keyboard activation (space while focused) calls only btLogViewerActionPerformed.
        this.btLogViewer.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.btLogViewerMouseClicked(evt);
            }
        });
        this.btLogViewer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.btLogViewerActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup().addComponent(this.btLogViewer).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5, 32767).addComponent(this.jBandeira, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jBandeira, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.btLogViewer)).addContainerGap()));
        this.jGrade.setBorder(BorderFactory.createEtchedBorder());
        this.jLcd.setColumns(20);
        // The area is read-only but still focusable, so jLcdKeyPressed keeps receiving key presses
        // when it has focus.
        this.jLcd.setEditable(false);
        this.jLcd.setFont(new Font("Verdana", 1, 14));
        this.jLcd.setLineWrap(true);
        this.jLcd.setRows(5);
        this.jLcd.setBorder(null);
        this.jLcd.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                POS.this.jLcdKeyPressed(evt);
            }
        });
        this.jGrade.setViewportView(this.jLcd);
        this.jEntrada.setFont(new Font("Tahoma", 0, 18));
        this.jEntrada.setBorder(BorderFactory.createEtchedBorder());
        // A JTextField fires actionPerformed when Enter is pressed in it.
        this.jEntrada.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jEntradaActionPerformed(evt);
            }
        });
        this.jEntrada.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                POS.this.jEntradaFocusGained(evt);
            }
        });
        // keyPressed and keyReleased carry key codes. Only keyTyped carries the typed character,
        // so each keystroke reaches all three handlers.
        this.jEntrada.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                POS.this.jEntradaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                POS.this.jEntradaKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                POS.this.jEntradaKeyTyped(evt);
            }
        });
        // A JLayeredPane has no layout manager, so children stay invisible at zero size unless
        // given explicit bounds.
        this.jEntrada.setBounds(0, 0, 330, 35);
        // Both fields sit at (0,0) in the same layer and overlap. Within a layer, components added
        // earlier are painted above later ones, so jEntrada covers jPassword while both are
        // visible. Which one the user sees depends on their visibility.
        this.jLayeredPane1.add(this.jEntrada, JLayeredPane.DEFAULT_LAYER);
        this.jPassword.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                POS.this.jPasswordKeyPressed(evt);
            }
        });
        this.jPassword.setBounds(0, 0, 320, 30);
        this.jLayeredPane1.add(this.jPassword, JLayeredPane.DEFAULT_LAYER);
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLayeredPane1).addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(-1, 32767).addComponent(this.jGrade, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE).addGap(19, 19, 19)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.jGrade, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLayeredPane1, GroupLayout.DEFAULT_SIZE, 37,  32767)));
        this.jBt1.setFont(new Font("Tahoma", 1, 18));
        this.jBt1.setText("1");
        // This preferred size only matters where the layout uses DEFAULT_SIZE. The keypad layout
        // below overrides its height to 39.
        this.jBt1.setPreferredSize(new Dimension(45, 30));
        // jBt1, jBt2 and jBt9 each have a mouse and an action listener, so a mouse click runs both
        // handlers. The other keypad buttons react only to mouse clicks, not to keyboard
        // activation.
        this.jBt1.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt1MouseClicked(evt);
            }
        });
        this.jBt1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jBt1ActionPerformed(evt);
            }
        });
        this.jBt2.setFont(new Font("Tahoma", 1, 18));
        this.jBt2.setText("2");
        this.jBt2.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt2MouseClicked(evt);
            }
        });
        this.jBt2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jBt2ActionPerformed(evt);
            }
        });
        this.jBt3.setFont(new Font("Tahoma", 1, 18));
        this.jBt3.setText("3");
        this.jBt3.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt3MouseClicked(evt);
            }
        });
        this.jBt4.setFont(new Font("Tahoma", 1, 18));
        this.jBt4.setText("4");
        this.jBt4.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt4MouseClicked(evt);
            }
        });
        this.jBt5.setFont(new Font("Tahoma", 1, 18));
        this.jBt5.setText("5");
        this.jBt5.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt5MouseClicked(evt);
            }
        });
        this.jBt6.setFont(new Font("Tahoma", 1, 18));
        this.jBt6.setText("6");
        this.jBt6.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt6MouseClicked(evt);
            }
        });
        this.jBt7.setFont(new Font("Tahoma", 1, 18));
        this.jBt7.setText("7");
        this.jBt7.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt7MouseClicked(evt);
            }
        });
        this.jBt8.setFont(new Font("Tahoma", 1, 18));
        this.jBt8.setText("8");
        this.jBt8.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt8MouseClicked(evt);
            }
        });
        this.jBt9.setFont(new Font("Tahoma", 1, 18));
        this.jBt9.setText("9");
        this.jBt9.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt9MouseClicked(evt);
            }
        });
        this.jBt9.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jBt9ActionPerformed(evt);
            }
        });
        this.jBt0.setFont(new Font("Tahoma", 1, 18));
        this.jBt0.setText("0");
        this.jBt0.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt0MouseClicked(evt);
            }
        });
        this.jBtEntra.setFont(new Font("Tahoma", 1, 16));
        this.jBtEntra.setText("OK");
        this.jBtEntra.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtEntraMouseClicked(evt);
            }
        });
        this.jBtCancela.setFont(new Font("Tahoma", 1, 16));
        this.jBtCancela.setText("Cancelar");
        this.jBtCancela.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtCancelaMouseClicked(evt);
            }
        });
        this.jBtBackspace.setFont(new Font("Tahoma", 1, 12));
        this.jBtBackspace.setText("Apagar");
        this.jBtBackspace.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtBackspaceMouseClicked(evt);
            }
        });
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        // The first column's group is not resizable, so its buttons, all with maximum
        // Short.MAX_VALUE, stretch to the widest preferred width, 104 from jBt4. In the third
        // column jBt9, jBtEntra and jBt6 are fixed at 106.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.jBtCancela, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBt7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBt4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 104, 32767).addComponent(this.jBt1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jBt0, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBt8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBt5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBtBackspace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jBt9, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE).addComponent(this.jBtEntra, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt6, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))).addGroup(jPanel3Layout.createSequentialGroup().addGap(0, 0, 32767).addComponent(this.jBt2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jBt3, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))).addGap(18, 18, 18)));
        // 0 is SwingConstants.HORIZONTAL. jBt3 and jBt6 always get the same width, the larger of
        // their preferred widths.
        jPanel3Layout.linkSize(0, new Component[]{this.jBt3, this.jBt6});
        // Rows one to three are fixed at 39 pixels. In the last row Cancelar and OK default to 69.
        // The 31-pixel 0 key with Apagar below it shares that height, and Apagar takes whatever is
        // left.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false).addComponent(this.jBt1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt3, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false).addComponent(this.jBt4, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt5, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt6, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false).addComponent(this.jBt7, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt8, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt9, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jBtCancela, GroupLayout.DEFAULT_SIZE, 69,  32767).addGroup(jPanel3Layout.createSequentialGroup().addComponent(this.jBt0, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jBtBackspace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addComponent(this.jBtEntra, GroupLayout.DEFAULT_SIZE, 69, 32767)).addContainerGap()));
        this.jBtMenu.setFont(new Font("Tahoma", 1, 11));
        this.jBtMenu.setText("F1 - Menu");
        this.jBtMenu.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtMenuMouseClicked(evt);
            }
        });
        this.jBtConf.setFont(new Font("Tahoma", 1, 11));
        this.jBtConf.setText("F3 - Configuração");
        this.jBtConf.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtConfMouseClicked(evt);
            }
        });
        this.jBtConf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jBtConfActionPerformed(evt);
            }
        });
        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        // Menu is fixed at 162 pixels with an 18-pixel gap. Configuração takes the rest of the
        // panel's width.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(this.jBtMenu, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(this.jBtConf, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jBtConf).addComponent(this.jBtMenu));
        // In the titled border, 0 and 0 are TitledBorder.DEFAULT_JUSTIFICATION and
        // DEFAULT_POSITION.
        this.jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Dados Credenciado", 0, 0, new Font("Tahoma", 1, 11)));
        this.jLabel3.setText("Razão social:");
        this.jLabel4.setText("CNPJ:");
        // 2 is SwingConstants.LEFT.
        this.jLabel1.setHorizontalAlignment(2);
        this.jLabel1.setText("Código da loja:");
        this.jLabel2.setText("Nº do terminal:");
        // These texts are placeholders shown until the labels are set to the merchant's data.
        this.lbRazaoSocial.setText("Razao Social");
        this.lbCnpj.setText("CNPJ");
        this.lbCodLoja.setHorizontalAlignment(2);
        this.lbCodLoja.setText("Cod. Loja");
        this.lbNroTerminal.setText("Terminal");
        GroupLayout jPanel5Layout = new GroupLayout(this.jPanel5);
        this.jPanel5.setLayout(jPanel5Layout);
        // The value labels have fixed widths (226, 224, 130, 51). A longer value is cut off rather
        // than widening the panel.
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addComponent(this.jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lbRazaoSocial, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup().addComponent(this.jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lbCodLoja, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel5Layout.createSequentialGroup().addComponent(this.jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lbCnpj, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lbNroTerminal, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel3).addComponent(this.lbRazaoSocial)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel4).addComponent(this.jLabel2).addComponent(this.lbCnpj).addComponent(this.lbNroTerminal)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.lbCodLoja, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))));
        GroupLayout jPanelPrincipalLayout = new GroupLayout(this.jPanelPrincipal);
        this.jPanelPrincipal.setLayout(jPanelPrincipalLayout);
        // jPanel4, jPanel1 and jPanel2 share a non-resizable group and are stretched to a common
        // width. jPanel1 asks for at least 330.
        jPanelPrincipalLayout.setHorizontalGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanelPrincipalLayout.createSequentialGroup().addGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jPanel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addGroup(GroupLayout.Alignment.LEADING, jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jPanel1, GroupLayout.Alignment.LEADING, 0, 330, 32767).addComponent(this.jPanel2, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, 32767))).addContainerGap()));
        // Only jPanel3, the keypad, may grow vertically. The other panels stay at their preferred
        // heights.
        jPanelPrincipalLayout.setVerticalGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelPrincipalLayout.createSequentialGroup().addComponent(this.jPanel4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel3, GroupLayout.DEFAULT_SIZE, -1,  32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)));
        this.pnMostraCupomTela.setBorder(BorderFactory.createTitledBorder(null, "Impressão do cupom", 0, 0, new Font("Tahoma", 1, 11)));
        this.jCupomTextArea.setBackground(new Color(255, 255, 248));
        this.jCupomTextArea.setColumns(20);
        this.jCupomTextArea.setEditable(false);
        // A monospaced font keeps the columns of the printed coupon text aligned on screen.
        this.jCupomTextArea.setFont(new Font("Courier New", 0, 12));
        // Long coupon lines wrap inside the area instead of scrolling horizontally.
        this.jCupomTextArea.setLineWrap(true);
        this.jCupomTextArea.setRows(5);
        this.jCupomTextArea.setBorder(null);
        this.jCupomTextArea.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jCupomTextAreaMouseClicked(evt);
            }
        });
        this.jCupomTextArea.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                POS.this.jCupomTextAreaKeyPressed(evt);
            }
        });
        this.jCupom.setViewportView(this.jCupomTextArea);
        this.btImprimir.setFont(new Font("Tahoma", 1, 11));
        this.btImprimir.setText("Imprimir");
        // The print button starts disabled, and btImprimirActionPerformed cannot fire until
        // something enables it.
        this.btImprimir.setEnabled(false);
        this.btImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.btImprimirActionPerformed(evt);
            }
        });
        GroupLayout pnMostraCupomTelaLayout = new GroupLayout(this.pnMostraCupomTela);
        this.pnMostraCupomTela.setLayout(pnMostraCupomTelaLayout);
        pnMostraCupomTelaLayout.setHorizontalGroup(pnMostraCupomTelaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, pnMostraCupomTelaLayout.createSequentialGroup().addContainerGap().addGroup(pnMostraCupomTelaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jCupom, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 342, 32767).addComponent(this.btImprimir)).addContainerGap()));
        // The scroll pane asks for 572 pixels of height, and the print button sits below it at its
        // own preferred height.
        pnMostraCupomTelaLayout.setVerticalGroup(pnMostraCupomTelaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, pnMostraCupomTelaLayout.createSequentialGroup().addComponent(this.jCupom, GroupLayout.DEFAULT_SIZE, 572, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.btImprimir)));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // jPanelPrincipal is fixed at 336 pixels wide, the coupon panel keeps its preferred width,
        // and the trailing gap absorbs any extra.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jPanelPrincipal, GroupLayout.PREFERRED_SIZE, 336, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.pnMostraCupomTela, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(-1, 32767)));
        // The non-resizable parallel group gives both top-level panels the same height, the taller
        // of the two.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.pnMostraCupomTela, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jPanelPrincipal, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addContainerGap(-1, 32767)));
        // Must come after all layouts are set, since the window size is computed from them. With
        // resizing off, this size stays for the window's life.
        pack();
    }
}
