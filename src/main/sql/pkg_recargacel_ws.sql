-- Tabela de recarga de celular (dao.carregaFileDownload), para PostgreSQL:
-- tabela -> categoria (operadora) -> produto (regiao) -> valor. Cada insere_* devolve o id novo.
create schema if not exists pkg_recargacel_ws;

create table pkg_recargacel_ws.recargacel_tabela (
    id_recargacel_tabela serial primary key,
    id_recargacel_tecnologia varchar(20) not null,
    nro_terminal varchar(20) not null,
    versao integer,
    data_vigencia varchar(20)
);

create table pkg_recargacel_ws.recargacel_categoria (
    id_recargacel_categoria serial primary key,
    id_recargacel_tabela integer not null references pkg_recargacel_ws.recargacel_tabela,
    nome varchar(100)
);

create table pkg_recargacel_ws.recargacel_produto (
    id_recargacel_produto serial primary key,
    id_recargacel_categoria integer not null references pkg_recargacel_ws.recargacel_categoria,
    nome varchar(100),
    codigo varchar(50),
    valor_limite numeric(12, 2),
    descricao varchar(100),
    loja varchar(100)
);

create table pkg_recargacel_ws.recargacel_prod_valor (
    id_recargacel_prod_valor serial primary key,
    id_recargacel_produto integer not null references pkg_recargacel_ws.recargacel_produto,
    valor numeric(12, 2)
);

-- Os valores chegam com virgula decimal ("25,50").
create function pkg_recargacel_ws.insere_recargacel_tabela(p_tecnologia varchar, p_terminal varchar,
        p_versao integer, p_data varchar, out p_id varchar) as $$
    insert into pkg_recargacel_ws.recargacel_tabela (id_recargacel_tecnologia, nro_terminal, versao, data_vigencia)
    values (p_tecnologia, p_terminal, p_versao, p_data) returning id_recargacel_tabela::varchar;
$$ language sql;

create function pkg_recargacel_ws.insere_recargacel_categoria(p_id_tabela varchar, p_nome varchar,
        out p_id varchar) as $$
    insert into pkg_recargacel_ws.recargacel_categoria (id_recargacel_tabela, nome)
    values (p_id_tabela::integer, p_nome) returning id_recargacel_categoria::varchar;
$$ language sql;

create function pkg_recargacel_ws.insere_recargacel_produto(p_id_categoria varchar, p_nome varchar,
        p_codigo varchar, p_limite varchar, p_descricao varchar, p_loja varchar, out p_id varchar) as $$
    insert into pkg_recargacel_ws.recargacel_produto (id_recargacel_categoria, nome, codigo, valor_limite, descricao, loja)
    values (p_id_categoria::integer, p_nome, p_codigo, replace(p_limite, ',', '.')::numeric, p_descricao, p_loja)
    returning id_recargacel_produto::varchar;
$$ language sql;

create function pkg_recargacel_ws.insere_recargacel_prod_valor(p_id_produto varchar, p_valor varchar)
        returns void as $$
    insert into pkg_recargacel_ws.recargacel_prod_valor (id_recargacel_produto, valor)
    values (p_id_produto::integer, replace(p_valor, ',', '.')::numeric);
$$ language sql;
