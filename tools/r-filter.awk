# Reads an AAR's R.txt (first file) and an aapt-generated R.java (second file); prints the R.java
# without comments and, with -v strict=1, with only the fields that the R.txt lists.
FILENAME == ARGV[1] { keep[$2 " " $3] = 1; next }
/^[[:space:]]*\/\*/ { incomment = 1 }
incomment { if ($0 ~ /\*\//) incomment = 0; next }
/^[[:space:]]*\/\// { next }
/^[[:space:]]*@/ { pending = pending $0 "\n"; next }          # @Deprecated etc.: kept with its field
/public static final class [A-Za-z_]+ \{/ { type = $5; printf "%s", pending; pending = ""; print; next }
/public static final int(\[\])? [A-Za-z0-9_]+/ {
  name = $0
  sub(/.*public static final int(\[\])? /, "", name); sub(/[ =].*/, "", name)
  ok = (!strict) || ((type " " name) in keep)
  if (ok) { printf "%s", pending; print }
  pending = ""
  skiparray = !ok
  if ($0 ~ /=[[:space:]]*\{[^}]*$/) inarray = 1                # multi-line int[] initialiser
  next
}
inarray { if (!skiparray) print; if ($0 ~ /\};/) inarray = 0; next }
{ printf "%s", pending; pending = ""; print }
