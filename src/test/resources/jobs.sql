-- Rows of the job tests, written anew before each test; tu1 carries out both tasks.
DELETE FROM sys_user WHERE CODE IN ('tu1', 'tu2', 'tu3');
INSERT INTO sys_user VALUES ('tu1', 'Test User 1', 'pw1'), ('tu2', 'Test User 2', 'pw2'), ('tu3', 'Test User 3', 'pw3');
DELETE FROM hhu_task WHERE ID IN ('TT1', 'TT2');
INSERT INTO hhu_task VALUES ('TT1', 'Read meters', 'R', 'tu1|tu2'), ('TT2', 'Set relays', 'W', 'tu3|tu1');
DELETE FROM hhu_task_device WHERE TASK_ID IN ('TT1', 'TT2');
INSERT INTO hhu_task_device VALUES
    ('TT1', 'TD001', 'DV', '10000001', '113.9', '22.5', 'center', '1', '0', 'N', 'dev', '2026-01-01'),
    ('TT1', 'TD002', 'DM', '10000002', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('TT2', 'TD003', 'DV', '123', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
DELETE FROM hhu_field WHERE FI IN ('TF-R', 'TF-W');
INSERT INTO hhu_field VALUES ('TF-R', 'Energy', 'R', 'N', '0', 'N'), ('TF-W', 'Relay', 'W', 'N', '1', 'Y');
DELETE FROM hhu_task_field WHERE TASK_ID IN ('TT1', 'TT2');
INSERT INTO hhu_task_field VALUES ('TT1', 'TF-R', NULL), ('TT2', 'TF-W', '1');
DELETE FROM sys_model WHERE CODE = 'TM1';
INSERT INTO sys_model VALUES ('TM1', 'Single phase', 1, '1', 220, 5, 60, 10);
DELETE FROM sys_dictionary WHERE CODE IN ('TC1', 'TC2');
INSERT INTO sys_dictionary VALUES ('CHECKITEM', 'TC1', '0', 'Seal', 1, 'a', NULL, NULL, NULL),
    ('OTHER', 'TC2', '0', 'Not sent', 2, NULL, NULL, NULL, NULL);
DELETE FROM am_device WHERE ID IN ('TD001', 'TD002');
INSERT INTO am_device VALUES ('TD001', 'TD001', '10000001', 'Meter one', 'S1', '01', 'B1', NULL, 'SCH1', '1'),
    ('TD002', 'TD002', '10000002', 'Meter two', 'S2', '01', NULL, 'C2', 'SCH2', '1');
-- 9102 is stored as disposed and marks open events of 9101 as handled
DELETE FROM sys_event_type WHERE CODE BETWEEN 9101 AND 9104;
INSERT INTO sys_event_type VALUES (9101, 'Y', 'Cover open', '2', '1', NULL), (9102, 'Y', 'Cover closed', '1', '0', '9101'),
    (9103, 'N', 'Inactive', '1', '0', NULL), (9104, 'Y', 'Switched off later', '1', '1', NULL);
DELETE FROM amr_event WHERE DEVICEADDR IN ('TD001', 'TD002');
