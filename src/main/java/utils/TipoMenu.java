package utils;

/**
 * Nine menu and menu-item kinds, whose ordinal() follows the order they are declared in.
 */
public enum TipoMenu {    
       
    eMenuPricipal,
    eMenuConsulta,
    eMenuOperFinanceiras,
    eItemMenuConsulta,
    eItemMenuOperFinanceiras,
    eConfirmacao,
    eItemMenuPrincipal,
    eMenuOperCancelamentos,
    eItemMenuCancelamentos
    

}
