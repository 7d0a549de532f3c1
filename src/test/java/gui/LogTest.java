/*
 * Checks event logging end to end. After startup, the TELTADEX INICIOU event must appear through
 * Terminal.log(), while the single file in log_cripto must not show it as plain text. F2 then
 * opens the Monitorador viewer, whose table rows must include that event with its date and time in
 * column 0 and its text in column 1. Last, the log file is overwritten with junk, and a new
 * WriteLog call must still be readable.
 */
package gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Test;

import utils.ManipulaArquivo;

/** Job 23: cada evento vai criptografado para log_cripto/ e aparece no visualizador (F2). */
public class LogTest {

    @Test
    public void eventosGravadosCriptografadosEListadosNoVisualizador() throws Exception {
        Terminal.pos();
        Terminal.espera(() -> String.join("\n", Terminal.log()).contains("TELTADEX INICIOU"));
        File[] arquivos = new File("log_cripto").listFiles();
        assertTrue(arquivos.length == 1 && arquivos[0].getName().startsWith("POSVirtural_"));
        // Searching the raw file for the text fails because its content is encrypted.
        assertFalse(Files.readString(arquivos[0].toPath()).contains("INICIOU"));

        Terminal.tecla(KeyEvent.VK_F2);
        Monitorador monitor = Terminal.espera(() -> Terminal.janela(Monitorador.class));
        JTable grade = Terminal.procura(monitor.getContentPane(), JTable.class);
        StringBuilder linhas = new StringBuilder();
        for (int i = 0; i < grade.getRowCount(); i++) {
            // Each row is joined as date-time, a space, then the message, which is the shape the
            // regex below expects.
            linhas.append(grade.getValueAt(i, 0)).append(' ').append(grade.getValueAt(i, 1)).append('\n');
        }
        assertTrue(linhas.toString(), linhas.toString().matches("(?s).*\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d TELTADEX INICIOU.*"));
        Terminal.naEdt(monitor::dispose);

        // Um log que nao se le comeca de novo e guarda as linhas seguintes.
        Files.writeString(arquivos[0].toPath(), "corrompido");
        new ManipulaArquivo().WriteLog("LINHA APOS ARQUIVO CORROMPIDO");
        assertTrue(Terminal.log().contains("LINHA APOS ARQUIVO CORROMPIDO"));
    }
}
