package utils;

/**
 * Seven card operation kinds, whose ordinal() follows the order they are declared in.
 */
public enum TipoConsutaCartao {
      
  eSaldo,
  eVenda,
  eOperacoesSaque,
  eTranfereDivida,
  eRecargaPrePago,
  eResgateFidelidade,
  eRecargaCelular
}
