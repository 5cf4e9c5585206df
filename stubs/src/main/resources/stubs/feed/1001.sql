BEGIN;
update places set summary = 'Street food and music on Friday and Saturday nights.' where id = 'p6';
END;
