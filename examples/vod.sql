INSERT INTO vod_categories (category_id, category_name) VALUES ('11', 'Action'), ('12', 'Drama'), ('13', 'Documentaries');
INSERT INTO streams (name, stream_type, category_id, user_id, favourite) VALUES
  ('Heat', 'vod', '11', '1', 1),
  ('Ronin', 'vod', '11', '1', 0),
  ('Sorrow', 'vod', '12', '1', 1),
  ('Night List.m3u8', 'movie', '12', NULL, 0),
  ('Oceans', 'vod', '13', '2', 0);
