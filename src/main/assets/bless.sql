INSERT INTO bless (id, book, chapter, verse, sent) VALUES (1, 10, 1, '1', 0);
INSERT INTO bless (id, book, chapter, verse, sent) VALUES (2, 10, 2, '3', 0);
INSERT INTO bless (id, book, chapter, verse, sent) VALUES (3, 190, 1, '2', 0);
INSERT INTO bless (id, book, chapter, verse, sent) VALUES (4, 190, 2, '5', 0);
INSERT INTO bless (id, book, chapter, verse, sent) VALUES (5, 400, 1, '4', 0);
INSERT INTO bless (id, book, chapter, verse, sent) VALUES (6, 430, 3, '6', 0);
INSERT INTO bless (id, book, chapter, verse, sent) VALUES (7, 660, 1, '1', 0);
