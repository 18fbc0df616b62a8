/*
 * Saves Question rows and observes the whole Question table through Room. insert binds all seven
 * columns inside a transaction as a suspending call that returns no id, and getAllQuestions
 * returns an RxJava Flowable that rebuilds the full list from a cursor. The created column passes
 * through the shared DateConverter in both directions, and every text column may hold NULL, which
 * reads back as null.
 */
package ai.wellara.domain;

import ai.wellara.services.database.DateConverter;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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
public final class QuestionDao_Impl implements QuestionDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Question> insertionAdapterOfQuestion;

  // Used by both the insertion adapter and the read path, so created is converted the same way
  // when written and when read.
  private final DateConverter dateConverter = new DateConverter();

  public QuestionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 becomes NULL through nullif, so the database assigns the id. OR REPLACE makes
        // a conflicting uid overwrite the row.
        return "INSERT OR REPLACE INTO `Question` (`uid`,`created`,`question`,`answer`,`explanation`,`subject`,`link`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        // A uid of 0 becomes NULL through nullif in the statement, so the database picks the id;
        // any other uid is written as given and replaces an existing row with that uid.
        stmt.bindLong(1, value.getUid());
        final Long _tmp;
        // A null Date from the converter becomes SQL NULL in column 2.
        _tmp = dateConverter.fromDate(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Each text field is checked for null, since binding a string requires a non-null value;
        // question, answer, explanation, subject and link follow the same pattern.
        if (value.getQuestion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion());
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAnswer());
        }
        if (value.getExplanation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExplanation());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubject());
        }
        if (value.getLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLink());
        }
      }
    };
  }

  // Runs the insert as a transactional suspending write and returns Unit, so a caller does not
  // learn the id the database assigned.
  @Override
  public Object insert(final Question question, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapterOfQuestion.insert(question);
          // Marking success before endTransaction commits the insert; if insert throws, this step
          // is skipped and endTransaction rolls it back.
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  // The Flowable reruns the query whenever Room reports a change to the question table, so
  // subscribers get the full list again after each insert. SQLite table names are matched without
  // regard to case, so question names the Question table.
  @Override
  public Flowable<List<Question>> getAllQuestions() {
    final String _sql = "SELECT * FROM question";
    // The query has no parameters, so the statement is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(db, false, new String[]{"question"}, new Callable<List<Question>>() {
      @Override
      public List<Question> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          // Sized to the row count up front, so an empty table produces an empty list rather than
          // null.
          final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Question _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final Date _tmpCreated;
            final Long _tmp;
            // A NULL created column reaches toDate as null rather than being read as 0.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = dateConverter.toDate(_tmp);
            final String _tmpQuestion;
            if (_cursor.isNull(_cursorIndexOfQuestion)) {
              _tmpQuestion = null;
            } else {
              _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            }
            final String _tmpAnswer;
            if (_cursor.isNull(_cursorIndexOfAnswer)) {
              _tmpAnswer = null;
            } else {
              _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
            }
            final String _tmpExplanation;
            if (_cursor.isNull(_cursorIndexOfExplanation)) {
              _tmpExplanation = null;
            } else {
              _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            }
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            // The constructor arguments follow the column order of the table, uid first and link
            // last, matching the order the insertion adapter binds them.
            _item = new Question(_tmpUid,_tmpCreated,_tmpQuestion,_tmpAnswer,_tmpExplanation,_tmpSubject,_tmpLink);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is finalized, because the
      // Flowable may run the query again each time the table changes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list, so this DAO declares no converter classes to be supplied from outside;
  // DateConverter is created as a field instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
