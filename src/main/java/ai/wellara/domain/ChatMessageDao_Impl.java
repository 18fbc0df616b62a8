/*
 * Stores and reads ChatMessage rows through Room. insert and update run as suspending writes
 * inside a transaction, and getAllMessages exposes the whole table as an RxJava Flowable. The
 * adapters built in the constructor bind the same six columns in the same order, converting
 * created through the shared DateConverter, booleans to 1 or 0, and source through the private
 * enum-to-string helpers. Reading reverses each conversion, so the two helpers must stay in step
 * with every ChatMessageSource value that can be written.
 */
package ai.wellara.domain;

import ai.wellara.services.database.DateConverter;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessageDao_Impl implements ChatMessageDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ChatMessage> insertionAdapterOfChatMessage;

  private final EntityDeletionOrUpdateAdapter<ChatMessage> updateAdapterOfChatMessage;

  // Shared by both adapters and the read path, so a created value is stored and restored through
  // the same fromDate and toDate pair.
  private final DateConverter dateConverter = new DateConverter();

  // Both adapters are bound to __db, so every statement they compile runs on the same database
  // that insert and update open transactions on.
  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so a new message gets an id chosen by the
        // database, while a nonzero uid is inserted as given. OR REPLACE makes a duplicate uid
        // replace the stored row.
        return "INSERT OR REPLACE INTO `ChatMessage` (`uid`,`created`,`example`,`failed`,`message`,`source`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        stmt.bindLong(1, value.getUid());
        final Long _tmp;
        // A null Date from the converter becomes SQL NULL in column 2 rather than a number.
        _tmp = dateConverter.fromDate(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Booleans are stored as integers, for example example=true binds 1 and failed=false binds
        // 0.
        stmt.bindLong(3, value.getExample() ? 1L : 0L);
        stmt.bindLong(4, value.getFailed() ? 1L : 0L);
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getSource() == null) {
          stmt.bindNull(6);
        } else {
          // The source is stored as its enum name; a value the helper does not know makes it throw
          // IllegalArgumentException, which aborts the write.
          stmt.bindString(6, chatMessageSourceToString(value.getSource()));
        }
      }
    };
    this.updateAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint conflict stops this statement with an error instead of
        // replacing rows, unlike the insert's OR REPLACE.
        return "UPDATE OR ABORT `ChatMessage` SET `uid` = ?,`created` = ?,`example` = ?,`failed` = ?,`message` = ?,`source` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        stmt.bindLong(1, value.getUid());
        final Long _tmp;
        _tmp = dateConverter.fromDate(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, value.getExample() ? 1L : 0L);
        stmt.bindLong(4, value.getFailed() ? 1L : 0L);
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getSource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, chatMessageSourceToString(value.getSource()));
        }
        // The uid is bound both as the new value and as the WHERE key, so the row keeps its id and
        // only the message whose uid matches is changed; if no row matches, nothing is written.
        stmt.bindLong(7, value.getUid());
      }
    };
  }

  // Runs the write on Room's coroutine path and returns the row id that the insert produced, which
  // for a uid of 0 is the id the database chose.
  @Override
  public Object insert(final ChatMessage message, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          long _result = insertionAdapterOfChatMessage.insertAndReturnId(message);
          // Marking success before endTransaction is what commits the insert; if insertAndReturnId
          // throws, this is skipped and endTransaction rolls the write back.
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ChatMessage message, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Updates the stored row by the message's uid; a missing uid is not an error here.
          updateAdapterOfChatMessage.handle(message);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  // The Flowable reruns the query whenever Room reports a change to the chatMessage table, so
  // subscribers receive the full list again after each insert or update. SQLite matches table
  // names without regard to case, so chatMessage names the ChatMessage table.
  @Override
  public Flowable<List<ChatMessage>> getAllMessages() {
    final String _sql = "SELECT * FROM chatMessage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(db, false, new String[]{"chatMessage"}, new Callable<List<ChatMessage>>() {
      @Override
      public List<ChatMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfExample = CursorUtil.getColumnIndexOrThrow(_cursor, "example");
          final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          // The list is sized to the row count up front, so an empty table yields an empty list,
          // never null.
          final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessage _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final Date _tmpCreated;
            final Long _tmp;
            // A NULL created column is handed to toDate as null rather than read as 0.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = dateConverter.toDate(_tmp);
            final boolean _tmpExample;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfExample);
            // Any nonzero stored value reads back as true, for example 1 becomes example=true.
            _tmpExample = _tmp_1 != 0;
            final boolean _tmpFailed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFailed);
            _tmpFailed = _tmp_2 != 0;
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final ChatMessageSource _tmpSource;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfSource);
            // stringToChatMessageSource maps null to null and throws for any text other than USER
            // or ASSISTANT, so one row with an unknown source fails the whole query.
            _tmpSource = stringToChatMessageSource(_tmp_3);
            _item = new ChatMessage(_tmpUid,_tmpCreated,_tmpExample,_tmpFailed,_tmpMessage,_tmpSource);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query statement is returned only when this callable is finalized, since the
      // Flowable may rerun the query many times while it is alive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes the exact enum name; a new ChatMessageSource constant needs a case here and in
  // stringToChatMessageSource, or it throws.
  private String chatMessageSourceToString(final ChatMessageSource _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case USER: return "USER";
      case ASSISTANT: return "ASSISTANT";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }}
  }

  // Matching is exact and case-sensitive, so "user" would throw IllegalArgumentException rather
  // than map to USER.
  private ChatMessageSource stringToChatMessageSource(final String _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case "USER": return ChatMessageSource.USER;
      case "ASSISTANT": return ChatMessageSource.ASSISTANT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }
}
