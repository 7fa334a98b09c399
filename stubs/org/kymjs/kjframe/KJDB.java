// Stand-in for KJFrame's KJDB: keeps beans in the application's SQLite database "kjdb.db", one table per bean
// class (its full name with '.' as '_'), one column per field of a plain type (String, numbers, boolean), and
// an autoincrement primary key for an int/long field named "id". The application is found through
// android.app.ActivityThread.currentApplication(), so create() works from any screen.
package org.kymjs.kjframe;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KJDB {

    private static Context application;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    private final SQLiteDatabase db;

    private KJDB(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized KJDB create() {
        Context current;
        try {
            current = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
        if (current != application || database == null || !database.isOpen()) {
            application = current;
            database = current.openOrCreateDatabase("kjdb.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        return new KJDB(database);
    }

    public void save(Object entity) {
        List<Field> fields = columns(entity.getClass());
        Field id = autoId(fields);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Field> written = new ArrayList<>();
        for (Field field : fields) {
            if (field != id) {
                names.append(names.length() == 0 ? "" : ",").append('"').append(field.getName()).append('"');
                marks.append(marks.length() == 0 ? "?" : ",?");
                written.add(field);
            }
        }
        SQLiteStatement statement = db.compileStatement("INSERT INTO " + table(entity.getClass())
                + " (" + names + ") VALUES (" + marks + ")");
        try {
            bind(statement, written, entity);
            long rowId = statement.executeInsert();
            // Writing the new row id back into the bean is what KJFrame's saveBindId does;
            // KJFrame's save only inserts the row and leaves the bean's id as it was.
            if (id != null) {
                id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            statement.close();
        }
    }

    /** Writes every field but the key into the rows that {@code where} (SQL, as given) selects. */
    public void update(Object entity, String where) {
        List<Field> written = new ArrayList<>(columns(entity.getClass()));
        written.remove(autoId(written));
        StringBuilder sets = new StringBuilder();
        for (Field field : written) {
            sets.append(sets.length() == 0 ? "" : ",").append('"').append(field.getName()).append("\"=?");
        }
        SQLiteStatement statement = db.compileStatement("UPDATE " + table(entity.getClass()) + " SET " + sets
                + (where == null ? "" : " WHERE " + where));
        try {
            bind(statement, written, entity);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Deletes the row of this bean, found by its "id" field. */
    public void delete(Object entity) {
        Field id = field(columns(entity.getClass()), "id");
        if (id == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no id field");
        }
        try {
            Object value = id.get(entity);
            if (value == null) {
                throw new IllegalArgumentException("delete: the id of " + entity.getClass().getName() + " is null");
            }
            db.delete(table(entity.getClass()), "\"id\"=?", new String[]{String.valueOf(value)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** The beans of the rows that {@code where} (SQL, as given) selects, in the order they were saved. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        List<Field> fields = columns(clazz);
        Cursor cursor = db.rawQuery("SELECT * FROM " + table(clazz) + (where == null ? "" : " WHERE " + where)
                + " ORDER BY rowid", null);
        List<T> result = new ArrayList<>();
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T bean = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, bean);
                    }
                }
                result.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The bean's table name, quoted; the table is made when first used. */
    private String table(Class<?> clazz) {
        // The table name always comes from the class name here, while KJFrame lets its @Table
        // annotation give the table another name.
        String name = '"' + clazz.getName().replace('.', '_') + '"';
        synchronized (tables) {
            if (!tables.contains(clazz)) {
                List<Field> fields = columns(clazz);
                Field id = field(fields, "id");
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
                    if (field == id) {
                        sql.append(field == autoId(fields) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                    }
                }
                db.execSQL(sql.append(')').toString());
                tables.add(clazz);
            }
        }
        return name;
    }

    /** The fields stored as columns: those of a plain type, in the class and its superclasses. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && sqlType(field.getType()) != null && field(fields, field.getName()) == null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(List<Field> fields, String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /** The "id" field when the database assigns it (an int or long), else null. */
    private static Field autoId(List<Field> fields) {
        // Only a field named "id" is taken as the key here, while KJFrame also takes a field
        // marked with its @Id annotation or one named "_id".
        Field id = field(fields, "id");
        return id != null && (id.getType() == int.class || id.getType() == Integer.class
                || id.getType() == long.class || id.getType() == Long.class) ? id : null;
    }

    private static String sqlType(Class<?> type) {
        // Byte, char and date fields get no type here, so they have no column and are not stored,
        // while KJFrame stores these as well.
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static void bind(SQLiteStatement statement, List<Field> fields, Object entity) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(entity);
                if (value == null) {
                    statement.bindNull(i + 1);
                } else if (value instanceof Boolean) {
                    statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    statement.bindDouble(i + 1, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    statement.bindLong(i + 1, ((Number) value).longValue());
                } else {
                    statement.bindString(i + 1, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object bean) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(bean, null);
            }
        } else if (type == String.class) {
            field.set(bean, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(bean, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(bean, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(bean, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(bean, cursor.getDouble(index));
        } else {
            field.set(bean, cursor.getFloat(index));
        }
    }
}
