BEGIN;
insert into places (id, title, category, summary, image, sortorder) values ('p7', 'Sculpture Park', 'Parks', 'Forty works in the open air, free every day.', 'place_3.png', 7);
END;
