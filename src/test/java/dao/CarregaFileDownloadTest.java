/*
 * Runs carregaFileDownload against a real PostgreSQL database given by system properties. It
 * rebuilds the pkg_recargacel_ws schema from its SQL script, loads the recharge-table XML, and
 * checks the rows written to the table, category, product and value tables. Finally it drops the
 * schema and expects the load to fail.
 */
package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/** Job 26: a tabela de recarga vai para o banco pelas funcoes de pkg_recargacel_ws. */
public class CarregaFileDownloadTest {

    /**
     * Paths to the SQL script and XML file are resolved from this base directory.
     */
    static final String BASE = System.getProperty("basedir", ".");

    /**
     * Turns a query result into text, with columns joined by "|" and each row ending in "\n". A
     * SQL null shows up as "null", and an empty result gives "".
     */
    private String linhas(Statement st, String sql) throws Exception {
        StringBuilder s = new StringBuilder();
        try (ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    s.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                s.append('\n');
            }
        }
        return s.toString();
    }

    @Test
    public void gravaTabelaCategoriasProdutosEValores() throws Exception {
        // The URL, user and password fall back to a local test database when the properties are
        // missing.
        try (Connection con = DriverManager.getConnection(System.getProperty("banco.url", "jdbc:postgresql://127.0.0.1:5432/test"),
                System.getProperty("banco.usuario", "postgres"), System.getProperty("banco.senha", ""));
             Statement st = con.createStatement()) {
            // Dropping and recreating the schema gives every run empty tables and fresh ids, which
            // the id-ordered assertions rely on.
            st.execute("drop schema if exists pkg_recargacel_ws cascade");
            st.execute(Files.readString(Path.of(BASE, "src/main/sql/pkg_recargacel_ws.sql")));

            // The last two arguments are the technology and terminal number, which appear as the
            // first two columns of the table row.
            new carregaFileDownload(con).executaCarregaFileDownload(Files.readString(Path.of(BASE, "stubs/tabela-recarga.xml")), "GSM", "01");

            assertEquals("GSM|01|3|20261201\n", linhas(st, "select id_recargacel_tecnologia, nro_terminal, versao, data_vigencia from pkg_recargacel_ws.recargacel_tabela"));
            // Ordering by id shows categories and products in the order the XML listed them.
            assertEquals("OPERADORA A|GSM\nOPERADORA B|GSM\n", linhas(st, "select c.nome, t.id_recargacel_tecnologia from pkg_recargacel_ws.recargacel_categoria c"
                    + " join pkg_recargacel_ws.recargacel_tabela t using (id_recargacel_tabela) order by c.id_recargacel_categoria"));
            assertEquals("OPERADORA A|SAO PAULO|OPA11|50.00\nOPERADORA A|RIO DE JANEIRO|OPA21|0.00\nOPERADORA B|NACIONAL|OPB00|100.00\n",
                    linhas(st, "select c.nome, p.nome, p.codigo, p.valor_limite from pkg_recargacel_ws.recargacel_produto p"
                            + " join pkg_recargacel_ws.recargacel_categoria c using (id_recargacel_categoria) order by p.id_recargacel_produto"));
            // Five value rows belong to three products: two for OPA11, one for OPA21 and two for
            // OPB00.
            assertEquals("OPA11|10.00\nOPA11|20.00\nOPA21|15.00\nOPB00|25.00\nOPB00|50.00\n",
                    linhas(st, "select p.codigo, v.valor from pkg_recargacel_ws.recargacel_prod_valor v"
                            + " join pkg_recargacel_ws.recargacel_produto p using (id_recargacel_produto) order by v.id_recargacel_prod_valor"));

            // Sem as funcoes no banco a carga falha para quem chama.
            st.execute("drop schema pkg_recargacel_ws cascade");
            // With the schema gone, the failure reaches the caller as a RuntimeException.
            assertThrows(RuntimeException.class, () -> new carregaFileDownload(con).executaCarregaFileDownload(Files.readString(Path.of(BASE, "stubs/tabela-recarga.xml")), "GSM", "01"));
        }
    }
}
