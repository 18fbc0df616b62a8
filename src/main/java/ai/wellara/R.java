package ai.wellara;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int Blue=0x7f060000;

    public static final int BlueShade=0x7f060001;

    public static final int Dark=0x7f060002;

    public static final int Grey=0x7f060003;

    public static final int GreyShade=0x7f060004;

    public static final int Light=0x7f060005;

    public static final int ic_launcher_background=0x7f06006f;

    private color() {
    }
  }

  public static final class drawable {
    public static final int ic_launcher_background=0x7f080154;

    public static final int ic_launcher_foreground=0x7f080155;

    public static final int ic_close=0x7f080156;

    public static final int ic_crown=0x7f080157;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f0f0000;

    public static final int ic_launcher_foreground=0x7f0f0001;

    public static final int ic_launcher_round=0x7f0f0002;

    private mipmap() {
    }
  }

  public static final class raw {
    public static final int guide=0x7f110004;

    private raw() {
    }
  }

  public static final class string {
    public static final int app_name=0x7f120052;

    public static final int default_web_client_id=0x7f120088;

    public static final int gcm_defaultSenderId=0x7f1200c2;

    public static final int google_api_key=0x7f1200c3;

    public static final int google_app_id=0x7f1200c4;

    public static final int google_crash_reporting_api_key=0x7f1200c5;

    public static final int google_storage_bucket=0x7f1200c6;

    public static final int project_id=0x7f1200d7;

    public static final int retry=0x7f1200d8;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_WellaRa=0x7f130155;

    private style() {
    }
  }

  public static final class xml {
    public static final int backup_rules=0x7f150000;

    public static final int data_extraction_rules=0x7f150001;

    private xml() {
    }
  }
}
