#!/usr/bin/env python3
"""Helpers for tools/android-res.sh.
fix SRC DST: copies each AAR's res/ and mends what Debian's aapt (v1, framework API 29) rejects.
lib-r AARS RTXT OUT: writes <package>/R.java for each AAR from its R.txt with the merged ids."""
import os, re, shutil, sys

def fix(src, dst):
    for name in sorted(os.listdir(src)):
        res = os.path.join(src, name, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(dst, name, "res")
        shutil.copytree(res, out)
        macros = {}
        files = []
        for d, _, fs in os.walk(out):
            for f in fs:
                if f.endswith(".xml"):
                    files.append(os.path.join(d, f))
        for p in files:
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()
        for p in files:
            s = open(p, encoding="utf-8").read()
            o = s
            folder = os.path.basename(os.path.dirname(p))
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
            s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
            s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
            s = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", s)
            if not folder.startswith("values"):
                s = s.replace('"@id/', '"@+id/')
            if re.search(r'-v(3[0-9])\b', folder):
                s = re.sub(r'\s+android:lStar="[^"]*"', "", s)
                s = re.sub(r'@android:color/system_[A-Za-z0-9_]+', "#ff808080", s)
            if s != o:
                open(p, "w", encoding="utf-8").write(s)

def lib_r(aars, rtxt, out):
    merged = {}
    for line in open(rtxt):
        parts = line.split(" ", 3)
        merged[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    done = set()
    for name in sorted(os.listdir(aars)):
        d = os.path.join(aars, name)
        r, man = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
        if not (os.path.exists(r) and os.path.exists(man)) or os.path.getsize(r) == 0:
            continue
        pkg = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
        if not pkg or pkg.group(1) in done or pkg.group(1).startswith("com.velrivik"):
            continue
        pkg = pkg.group(1)
        done.add(pkg)
        classes = {}
        for line in open(r):
            parts = line.split(" ", 3)
            if len(parts) < 3:
                continue
            typ, sym = parts[1], parts[2]
            v = merged.get((typ, sym))
            if v is None and sym.endswith("_android_lStar"):
                v = merged.get((typ, sym.replace("_android_lStar", "_lStar")))
            if v is None:
                continue
            classes.setdefault(typ, []).append((v[0], sym, v[1]))
        body = [f"package {pkg};", "", "public final class R {"]
        for typ, fields in sorted(classes.items()):
            body.append(f"  public static final class {typ} {{")
            for jt, sym, val in fields:
                body.append(f"    public static {jt} {sym} = {val.replace('{', 'new int[] {') if jt == 'int[]' else val};")
            body.append("  }")
        body.append("}")
        path = os.path.join(out, *pkg.split("."))
        os.makedirs(path, exist_ok=True)
        open(os.path.join(path, "R.java"), "w").write("\n".join(body) + "\n")

if __name__ == "__main__":
    {"fix": fix, "lib-r": lib_r}[sys.argv[1]](*sys.argv[2:])
